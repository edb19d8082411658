/*
 * Launch screen that starts the fasting timer service by its action name. One second after each
 * onStart, it opens MainActivity when a username and age are saved, or WelcomeActivity otherwise,
 * then finishes itself.
 */
package me.jalretia.ocd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import me.jalretia.ocd.R;

public class SplashActivity extends BootstrapActivity {

    /**
     * Created in onStart and cleared in onStop, which only runs after onStart, so onStop never
     * sees it null.
     */
    private Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.splash_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        runServices();

        // Switch after 1 second
        Runnable r = new Runnable() {
            @Override
            public void run() {
                switchActivity();
            }
        };

        h = new Handler();
        h.postDelayed(r, 1000);
    }

    @Override
    protected void onStop() {
        // A switch still pending when the user leaves is dropped; onStart posts it again.
        h.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void switchActivity(){
        // Determine which activity to launch
        SharedPreferences pref = this.getSharedPreferences("me.jalretia.ocd", MODE_PRIVATE);

        Class c;
        // WelcomeActivity's saveData writes both keys together.
        if(pref.contains("username") && pref.contains("age")){
            // Main
            c = MainActivity.class;
        }
        else{
            c = WelcomeActivity.class;
        }

        Intent i = new Intent(this, c);
        startActivity(i);
        // Finishing removes the splash from the back stack.
        finish();
    }

    private void runServices(){
        Intent intent = new Intent();
        intent.setAction("me.jalretia.ocd.FastingTimerService");
        // startService returns null when no service matches the intent.
        if(startService(intent) != null)
            Log.d(getString(R.string.app_name),"FastingService started");
        else
            Log.d(getString(R.string.app_name),"Service not found!");
    }
}
