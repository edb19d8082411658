/*
 * First-run screen. On each resume it plays two introduction clips in order. The start button
 * checks the name and age, stores them with the first-run time, and opens MainActivity. Those
 * three keys are what SplashActivity and ProfileActivity read.
 */
package me.jalretia.ocd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;

import hirondelle.date4j.DateTime;

import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;

import me.jalretia.ocd.R;
import me.jalretia.ocd.core.SuccessiveMediaPlayer;
import me.jalretia.ocd.core.TimeUtils;

public class WelcomeActivity extends BootstrapActivity {

    @InjectView(R.id.username) EditText usernameText;
    @InjectView(R.id.age) EditText ageText;

    SuccessiveMediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        mp = new SuccessiveMediaPlayer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Play introduction
        Queue<Integer> queue = new ArrayBlockingQueue<Integer>(2);
        queue.add(R.raw.welcome_to_ocd);
        queue.add(R.raw.this_is_deddy_corbuzier_speaking);

        mp.setResIds(queue);
        mp.playAll();
    }

    public void startButtonClicked(View v){
        // Check if all fields are filled-in and valid
        String username = usernameText.getText().toString();
        int age = 0;
        try {
            // An empty or non-numeric age fails to parse and gets the generic fill-in message
            // rather than the validator's.
            age = Integer.parseInt(ageText.getText().toString());
        } catch (NumberFormatException e){
            Toast.makeText(this, "Please fill all fields.", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            validateInput(username, age);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Save state
        String now = TimeUtils.formatDateTime(DateTime.now(TimeZone.getDefault()));
        // first_run_at is stored in TimeUtils' format; ProfileActivity parses it back with
        // DateTime and falls back to now if it cannot.
        saveData(username,age,now);

        // Switch to main activity
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    private void saveData(String username, int age, String now){
        SharedPreferences pref = this.getSharedPreferences("me.jalretia.ocd", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("username", username);
        editor.putInt("age", age);
        editor.putString("first_run_at", now);
        // commit writes synchronously, so the values are stored before MainActivity starts.
        editor.commit();
    }

    private void validateInput(String username, int age) throws IllegalArgumentException {
        if(username.length() == 0){
            throw new IllegalArgumentException("Name cannot be empty.");
        }
        // Accepted ages run from 0 to 90 inclusive, e.g. 90 passes and 91 is rejected; the
        // exception's message is what the toast shows.
        if(age < 0 || age > 90){
            throw new IllegalArgumentException("Please input a reasonable ageText value.");
        }
    }

}
