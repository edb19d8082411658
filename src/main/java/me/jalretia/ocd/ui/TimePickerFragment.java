/*
 * Dialog fragment that opens a time picker seeded with PreferencesActivity's breakfast time, or
 * 11:00 when none is loaded, and hands the picked time to that activity's onTimeSet. The cast
 * means it only works inside PreferencesActivity; the 24-hour layout follows the device setting.
 */
package me.jalretia.ocd.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.actionbarsherlock.app.SherlockDialogFragment;

import hirondelle.date4j.DateTime;

public class TimePickerFragment extends SherlockDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        PreferencesActivity pa = (PreferencesActivity) getSherlockActivity();
        DateTime time;
        if(pa.getDefaultBreakfastSchedule() == null){
            time = DateTime.forTimeOnly(11,0,0,0);
        }
        else {
            time = pa.getDefaultBreakfastSchedule();
        }

        // Show time picker dialog
        return new TimePickerDialog(getSherlockActivity(), pa,
                time.getHour(), time.getMinute(),
                DateFormat.is24HourFormat(getActivity()));
    }
}
