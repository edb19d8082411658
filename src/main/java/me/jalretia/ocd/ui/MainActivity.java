/*
 * Home screen showing the current fasting or eating window as a live countdown. A timer thread
 * fires each second and hands a RetrieveFastingStatusEvent to a main-thread handler to post on the
 * bus; FastingStatusEvent posts reach this activity only while it is registered between onResume
 * and onPause, and each one redraws the title, countdown and message. Buttons either open other
 * screens or, after a confirmation dialog, post events to start breakfast now or a 24-hour fast.
 */
package me.jalretia.ocd.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import me.jalretia.ocd.R;
import me.jalretia.ocd.core.BreakfastNowEvent;
import me.jalretia.ocd.core.FastingState;
import me.jalretia.ocd.core.FastingStatusEvent;
import me.jalretia.ocd.core.RetrieveFastingStatusEvent;
import me.jalretia.ocd.core.Start24HoursFastingEvent;
import me.jalretia.ocd.core.TimeUtils;

@SuppressWarnings({ "UnusedDeclaration" })
public class MainActivity extends BootstrapActivity {
	
	/* INJECTS */
	
	@Inject SharedPreferences preferences;
	// Filled, like preferences, by the injector during super.onCreate; the timer task and both
	// dialogs post through it.
	@Inject Bus BUS;
	
	/* LAYOUT */
	
	@InjectView(R.id.title) TextView titleText;
	// These views, like titleText, are bound when setContentView runs in onCreate and are null
	// before it.
	@InjectView(R.id.timeRemainingPrefix) TextView timeRemainingPrefixText;
	@InjectView(R.id.timeRemaining) TextView timeRemainingText;
	@InjectView(R.id.message) TextView messageText;
	
	// Cached in onCreate for the color lookups in displayMealWindow.
	Resources resources;
	
	/* MISC */
	
	private FastingStatusEvent lastStatus;
	private Timer timer = new Timer();
	private TimerTask timerTask = new TimerTask() {
		@Override
        public void run() {
            // TimerTask.run executes on the timer's background thread; the handler was created
            // with the activity on the main thread, so the bus post happens there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                	BUS.post(new RetrieveFastingStatusEvent());
                }
            });
        }
    };
    Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		resources = getResources();
		
		showAdsAt(R.id.buttonsContainer);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BUS.register(this);
		try {
			// A TimerTask can be scheduled only once, so every resume after the first throws
			// IllegalStateException, which is ignored; the task keeps running while paused because
			// only onDestroy cancels the timer.
			timer.scheduleAtFixedRate(timerTask, 0, 1000);
		}
		catch (IllegalStateException e) {}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// From here until the next resume, FastingStatusEvent posts no longer reach this activity,
		// so the countdown stops updating.
		BUS.unregister(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the repeating task for good; a cancelled Timer cannot be scheduled again.
		timer.cancel();
		super.onDestroy();
	}

	/* EVENTS */
	
	@Subscribe
	public void onFastingTimerEvent(FastingStatusEvent event) {
		lastStatus = event;
		displayMealWindow(event);
	}

	private void displayMealWindow(FastingStatusEvent event) {
		if (event.getState() == FastingState.EATING) {
			titleText.setText(R.string.eat_time);
			titleText.setTextColor(resources.getColor(R.color.eat_time_title));
			timeRemainingPrefixText.setText(R.string.eat_time_announcement);
			timeRemainingPrefixText.setTextColor(resources.getColor(R.color.eat_time_title));
			// formatTime pads each part to two digits, e.g. 5,430,000 ms remaining shows as
			// 01:30:30.
			timeRemainingText.setText(TimeUtils.formatTime(event.getMillisRemaining()));
			timeRemainingText.setTextColor(resources.getColor(R.color.white));
			messageText.setText(R.string.eat_time_message);
			messageText.setVisibility(View.VISIBLE);
		} else if (event.getState() == FastingState.FASTING) {
			titleText.setText(R.string.fasting_time);
			titleText.setTextColor(resources.getColor(R.color.fasting_time_title));
			timeRemainingPrefixText.setText(R.string.fasting_time_announcement);
			timeRemainingPrefixText.setTextColor(resources.getColor(R.color.fasting_time_title));
			timeRemainingText.setText(TimeUtils.formatTime(event.getMillisRemaining()));
			timeRemainingText.setTextColor(resources.getColor(R.color.white));
			messageText.setText(R.string.fast_time_message);
			messageText.setVisibility(View.VISIBLE);
		} else {
			// Any state other than EATING or FASTING shows the not-activated hint with a fixed
			// 00:00 and hides the message.
			titleText.setText(R.string.error_unactivated);
			titleText.setTextColor(resources.getColor(R.color.white));
			timeRemainingPrefixText.setText(R.string.error_unactivated_hint);
			timeRemainingPrefixText.setTextColor(resources.getColor(R.color.white));
			timeRemainingText.setText("00:00");
			timeRemainingText.setTextColor(resources.getColor(R.color.pale_red));
			messageText.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showBreakfastNowDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Bootstrap_Dark);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.breakfast_now_dialog);
		
		Button yesButton = (Button) dialog.findViewById(R.id.yes);
	  	yesButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// The event is posted before the dialog closes; the No button only dismisses.
		    	breakfastNow();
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
	  	
	  	dialog.show();
	}
	
	private void show24HoursFastingDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Bootstrap_Dark);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.start_24_dialog);
		
		Button yesButton = (Button) dialog.findViewById(R.id.yes);
	  	yesButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	start24HoursFasting();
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
	  	
	  	dialog.show();
	}
	
	public void breakfastNowButtonClicked(View v) {
		// Without a stored breakfast_schedule preference the click does nothing, so neither dialog
		// nor event appears.
		if (preferences.contains("breakfast_schedule")) {
			showBreakfastNowDialog();
		}
	}
	
	public void hours24ButtonClicked(View v) {
		if (preferences.contains("breakfast_schedule")) {
			show24HoursFastingDialog();
		}
	}
	
	// Public with a single View parameter, the shape Android requires for handlers named in a
	// layout's onClick attribute.
	public void o7WButtonClicked(View v) {
		navigateToWorkout();
	}
	
	public void profileButtonClicked(View v) {
		navigateToProfile();
	}
	
	public void howtoButtonClicked(View v) {
		navigateToGuide();
	}
	
	public void settingsButtonClicked(View v) {
		navigateToPreferences();
	}
	
	/* BUS PROXY */
	
	private void breakfastNow() {
		// Only announces the request on the bus; this class changes no fasting state itself.
		BUS.post(new BreakfastNowEvent());
	}
	
	private void start24HoursFasting() {
		BUS.post(new Start24HoursFastingEvent());
	}
	
	/* NAVIGATION */
	
	private void navigateToWorkout() {
		// Each navigation stacks a new activity above this one; GuideActivity's home item returns
		// here through BootstrapActivity's CLEAR_TOP handling.
		Intent i = new Intent(this, WorkoutActivity.class);
		startActivity(i);
	}
	
	private void navigateToProfile() {
		Intent i = new Intent(this, ProfileActivity.class);
		startActivity(i);
	}
	
	private void navigateToGuide() {
		Intent i = new Intent(this, GuideActivity.class);
		startActivity(i);
	}
	
	private void navigateToPreferences() {
		Intent i = new Intent(this, PreferencesActivity.class);
		startActivity(i);
	}
}
