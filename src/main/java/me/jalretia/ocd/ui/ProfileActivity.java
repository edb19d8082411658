/*
 * Profile screen that greets the saved user and shows how many days have passed since the stored
 * first-run time. Both values are read once in onCreate from the app's shared preferences. The day
 * count is kept in days so the share action can put the same number into the shared text.
 */
package me.jalretia.ocd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import me.jalretia.ocd.R;

public class ProfileActivity extends BootstrapActivity {
    @InjectView(R.id.greetingText) TextView greetingText;
    @InjectView(R.id.daysCountText) TextView daysCountText;
    @InjectView(R.id.shareButton) Button shareButton;

    private int days = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_activity);

        // Display individualized strings
        displayFormattedStrings();

        showAdsAt(R.id.adsContainer);
    }

    private void displayFormattedStrings(){
        SharedPreferences pref = this.getSharedPreferences("me.jalretia.ocd", MODE_PRIVATE);
        // A missing username leaves the greeting's name empty.
        String username = pref.getString("username","");
        String greeting = String.format(getResources().getString(R.string.profile_str_1), username);

        DateTime firstRun;
        try {
            firstRun = new DateTime(pref.getString("first_run_at", null));
            // DateTime parses lazily; reading a field here makes an unreadable value throw inside
            // this try.
            firstRun.getYear();
        } catch (Exception e) {
            // A missing or unreadable first_run_at falls back to now, so the count reads 0 days.
            firstRun = DateTime.now(TimeZone.getDefault());
        }

        DateTime now = DateTime.now(TimeZone.getDefault());
        // Whole days from the first run to now, e.g. a first run three days ago gives 3.
        days = firstRun.numDaysFrom(now);

        // days both picks the plural form and fills the format argument.
        String daysCount = getResources().getQuantityString(R.plurals.days_count,days,days);

        greetingText.setText(greeting);
        daysCountText.setText(daysCount);
    }

    public void shareButtonClicked(View v){
        // Show share chooser
        Resources r = getResources();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(r.getString(R.string.shared_text),days));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, r.getText(R.string.share_dialog_header)));
    }
}
