/*
 * Screen for the breakfast time, the meal window and three notification switches, backed by the
 * injected preferences. On each resume, loadData copies the stored values into the fields and
 * widgets. On each pause, the widgets are read back, committed with saveData, and a
 * PreferencesChangedEvent is posted on the bus. Between those points the breakfast time lives only
 * in defaultBreakfastSchedule: TimePickerFragment reads it to seed its dialog, and onTimeSet
 * writes the picked time back. When a breakfast-now or 24-hour timestamp is stored, the reset
 * action asks for confirmation before posting a cancel event on the bus.
 */
package me.jalretia.ocd.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.squareup.otto.Bus;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

import me.jalretia.ocd.R;
import me.jalretia.ocd.core.CancelBreakfastNow24HrsEvent;
import me.jalretia.ocd.core.FastingType;
import me.jalretia.ocd.core.PreferencesChangedEvent;

public class PreferencesActivity extends BootstrapFragmentActivity implements TimePickerDialog.OnTimeSetListener{

    @InjectView(R.id.breakfastTime) Button breakfastTimeButton;
    @InjectView(R.id.mealWindow) Spinner mealWindowSpinner;
    @InjectView(R.id.notifications) ToggleButton notificationsToggle;
    @InjectView(R.id.popupNotifications) ToggleButton popupNotificationsToggle;
    @InjectView(R.id.sound) ToggleButton soundToggle;
    @Inject Bus BUS;
    @Inject SharedPreferences preferences;

    SharedPreferences.Editor editor;

    /**
     * Null until the first loadData; TimePickerFragment falls back to 11:00 in that case.
     */
    private DateTime defaultBreakfastSchedule;
    private FastingType defaultFastingType;

    private boolean isNotifEnabled;
    private boolean isPopupNotifEnabled;
    private boolean soundEnabled;

    private SherlockDialogFragment breakfastTimePickerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preferences);
        setContentView(R.layout.preferences_activity);

        getSupportActionBar().show();
        getSupportActionBar().setIcon(android.R.color.transparent);

        // Initialize time picker fragment
        breakfastTimePickerFragment = new TimePickerFragment();

        showAdsAt(R.id.adsContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        // Registered only while resumed, matching the unregister in onPause.
        BUS.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving before the post means any listener that reads the preferences on
        // PreferencesChangedEvent already sees the new values, since commit writes synchronously.
        saveData();
        Log.d(getString(R.string.app_name),"Notifying preference changes..");
        BUS.post(new PreferencesChangedEvent());
        BUS.unregister(this);
    }

    private void loadData() {
        // Stored as the DateTime's text and parsed back here; with no stored value it starts at
        // 11:00.
        defaultBreakfastSchedule = new DateTime(preferences.getString("breakfast_schedule", "11:00"));
        breakfastTimeButton.setText(defaultBreakfastSchedule.format("hh:mm"));

        // The stored int is a FastingType ordinal and must lie inside values() or the lookup
        // throws. The spinner position is set from the same ordinal, so the spinner's items must
        // follow the enum's order.
        defaultFastingType = FastingType.values()[preferences.getInt("default_fasting_type", FastingType.REGULAR_16.ordinal())];
        mealWindowSpinner.setSelection(defaultFastingType.ordinal());

        isNotifEnabled = preferences.getBoolean("notification_enabled", true);
        notificationsToggle.setChecked(isNotifEnabled);

        isPopupNotifEnabled = preferences.getBoolean("popup_notif_enabled", false);
        popupNotificationsToggle.setChecked(isPopupNotifEnabled);

        soundEnabled = preferences.getBoolean("sound_enabled", true);
        soundToggle.setChecked(soundEnabled);
    }

    private void saveData(){
        editor = preferences.edit();

        editor.putString("breakfast_schedule", defaultBreakfastSchedule.toString());

        // Saving derives the type from the item's text rather than its position, e.g. an item
        // starting with 8 gives 24 - 8 = 16 and so REGULAR_16.
        defaultFastingType = getFastingTypeFromItem((String) mealWindowSpinner.getSelectedItem());
        editor.putInt("default_fasting_type", defaultFastingType.ordinal());

        isNotifEnabled = notificationsToggle.isChecked();
        editor.putBoolean("notification_enabled", isNotifEnabled);

        isPopupNotifEnabled = popupNotificationsToggle.isChecked();
        editor.putBoolean("popup_notif_enabled", isPopupNotifEnabled);

        soundEnabled = soundToggle.isChecked();
        editor.putBoolean("sound_enabled", soundEnabled);

        editor.commit();
    }

    // The spinner item starts with the meal window length; the fasting type is named after the remaining hours
    private FastingType getFastingTypeFromItem(String item){
        // Only the first space-separated token is parsed. A non-numeric token throws
        // NumberFormatException, and a result with no matching constant makes valueOf throw
        // IllegalArgumentException.
        int fastInDigit = 24 - Integer.parseInt(item.split(" ")[0]);
        StringBuilder sb = new StringBuilder(String.valueOf(fastInDigit));
        sb.insert(0,"REGULAR_");
        return FastingType.valueOf(sb.toString());
    }

    private void showCancelDialog(){
        final Dialog dialog = new Dialog(this, R.style.Theme_Bootstrap_Dark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A stored breakfast-now timestamp takes precedence over a 24-hour one; with neither key
        // present no dialog is shown.
        if(preferences.contains("manual_breakfast_timestamp")){
            dialog.setContentView(R.layout.breakfast_now_dialog);
            TextView question = (TextView) dialog.findViewById(R.id.question);
            question.setText(R.string.cancel_breakfast_question);
        }
        else if(preferences.contains("hours_24_timestamp")){
            dialog.setContentView(R.layout.start_24_dialog);
            TextView question = (TextView) dialog.findViewById(R.id.question);
            question.setText(R.string.cancel_24_question);
        }
        else{
            return;
        }
        // Both layouts must contain yes and no buttons, since these are looked up after either
        // branch.
        Button yesButton = (Button) dialog.findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel
                BUS.post(new CancelBreakfastNow24HrsEvent());
                dialog.dismiss();
            }
        });
        Button noButton = (Button) dialog.findViewById(R.id.no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Show dialog
        dialog.show();
    }

    public void breakfastTimeClicked(View v){
        breakfastTimePickerFragment.show(getSupportFragmentManager(), "breakfastTime");
    }

    public void resetClicked(View v){
        showCancelDialog();
    }

    /**
     * Reads the hour and minute from the picker itself and keeps a time-only value with zero
     * seconds and nanoseconds; it is persisted only by the next saveData in onPause.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Store final time
        defaultBreakfastSchedule = DateTime.forTimeOnly(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0, 0);
        // Update button
        breakfastTimeButton.setText(defaultBreakfastSchedule.format("hh:mm"));
    }

    public DateTime getDefaultBreakfastSchedule() {
        return defaultBreakfastSchedule;
    }
}
