/*
 * Android background service that tracks whether the user is in an eating or a fasting window,
 * schedules an AlarmManager broadcast for the next switch and reports its state over an Otto bus.
 * Its state lives in three fields: fastingState, currentFastingType and nextScheduledSwitch. init
 * rebuilds them from preferences on every start command, and a stored manual-breakfast or
 * 24-hour-fast timestamp takes precedence over the daily breakfast schedule. Bus events start or
 * cancel those overrides, reload preferences or ask for status. An AlarmEvent flips the state,
 * raises a notification and posts a FastingStatusEvent.
 */
package me.jalretia.ocd.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import javax.inject.Inject;

import me.jalretia.ocd.Injector;
import me.jalretia.ocd.R;
import me.jalretia.ocd.ui.MainActivity;
import me.jalretia.ocd.util.Ln;

public class FastingTimerService extends Service {
	@Inject protected Bus BUS;
	@Inject NotificationManager notificationManager;
	@Inject SharedPreferences preferences;

	/**
	 * Created once in onCreate and reused for every write; each change is committed right away, so
	 * init after a restart sees it.
	 */
	private SharedPreferences.Editor preferencesEditor;

	private FastingState fastingState;
	private FastingType defaultFastingType;
	private DateTime defaultBreakfastSchedule;

	private FastingType currentFastingType;
	/**
	 * Moment of the next eating/fasting flip and the time handed to setAlarm; null while no
	 * breakfast schedule is stored.
	 */
	private DateTime nextScheduledSwitch;

	private DateTime manualBreakfastTimestamp;
	private DateTime hours24Timestamp;

	private boolean isNotificationEnabled;
	private boolean isPopupNotificationEnabled;
	private boolean isSoundEnabled;
	/**
	 * Last PendingIntent given to AlarmManager; cancelAlarm depends on it, and it stays null until
	 * setAlarm schedules something.
	 */
	private PendingIntent fastingSwitchReceiverIntent;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must precede register and edit, because BUS and preferences are null until injection
		// fills them.
		Injector.inject(this);

		// Registration is what routes bus events to the @Subscribe methods below; onDestroy undoes
		// it.
		BUS.register(this);

		Log.d(getString(R.string.app_name), "FastingTimerService created.");

		preferencesEditor = preferences.edit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// init runs on every start command, so each start rebuilds state from preferences and
		// cancels any alarm this instance set earlier.
		init();
		// START_STICKY asks the system to recreate the service after it is killed, which re-enters
		// init and restores the schedule.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		BUS.unregister(this);
		Ln.d("Service has been destroyed");
		super.onDestroy();
	}

	private void readPreferences() {
		int fastingType = preferences.getInt("default_fasting_type", -1);
		// The stored int is an ordinal in declaration order, e.g. 1 selects REGULAR_18.
		defaultFastingType = FastingType.values()[fastingType];
		// TimeUtils derives every daily opening and closing time from this one parsed schedule
		// value.
		defaultBreakfastSchedule = new DateTime(preferences.getString(
		        "breakfast_schedule", null));
		isNotificationEnabled = preferences.getBoolean("notification_enabled", true);
		isPopupNotificationEnabled = preferences.getBoolean("popup_notif_enabled",
		        false);
		isSoundEnabled = preferences.getBoolean("sound_enabled", true);
	}

	private void init() {
		// With no stored schedule nothing is scheduled; the flags fall back to the same defaults
		// readPreferences uses.
		if (!preferences.contains("breakfast_schedule")) {
			nextScheduledSwitch = null;
			defaultFastingType = null;
			currentFastingType = null;
			isNotificationEnabled = true;
			isPopupNotificationEnabled = false;
			isSoundEnabled = true;
			logStates();
		}
		else {
			readPreferences();

			// init can run many times on one instance, so the alarm from an earlier run is
			// cancelled before a new time is chosen.
			cancelAlarm();
			nextScheduledSwitch = null;

			DateTime now = DateTime.now(TimeZone.getDefault());
			if (preferences.contains("manual_breakfast_timestamp")) {
				// The plus arguments are years, months, days, hours, minutes, seconds and
				// nanoseconds, so only hours are added; e.g. a breakfast at 20:00 with 6 eating
				// hours ends at 02:00 the next day.
				DateTime manualBreakfastEndTime = new DateTime(preferences.getString(
				        "manual_breakfast_timestamp", null)).plus(0, 0, 0,
				        TimeUtils.getDefaultEatingDurationHours(defaultFastingType), 0, 0, 0,
				        DateTime.DayOverflow.FirstDay);

				if (now.gt(manualBreakfastEndTime)) {
					// An expired manual breakfast is removed so later runs fall back to the daily
					// schedule.
					preferencesEditor.remove("manual_breakfast_timestamp");
					preferencesEditor.commit();
				}
				else {
					fastingState = FastingState.EATING;
					currentFastingType = defaultFastingType;
					nextScheduledSwitch = manualBreakfastEndTime;
					setAlarm(nextScheduledSwitch);
				}
			}

			// This check runs after the manual one, so if both stored windows are still open, the
			// 24-hour fast's state and switch time overwrite the manual breakfast's.
			if (preferences.contains("hours_24_timestamp")) {
				DateTime fastingEndTime = new DateTime(preferences.getString(
				        "hours_24_timestamp", null)).plusDays(1);
				if (now.gt(fastingEndTime)) {
					preferencesEditor.remove("hours_24_timestamp");
					preferencesEditor.commit();
				}
				else {
					fastingState = FastingState.FASTING;
					currentFastingType = FastingType.HOURS_24;
					nextScheduledSwitch = fastingEndTime;
					setAlarm(nextScheduledSwitch);
				}
			}

			// Reached only when neither override is still open. now is compared in order against
			// yesterday's closing, today's opening and today's closing. E.g. with yesterday's
			// closing at 02:00 today and today's opening at 20:00, 01:00 gives EATING until 02:00,
			// and 10:00 gives FASTING until 20:00.
			if (nextScheduledSwitch == null) {
				DateTime todaysBreakfastOpeningTime = TimeUtils
				        .todaysBreakfastOpeningTime(defaultBreakfastSchedule);
				DateTime todaysBreakfastClosingTime = TimeUtils.todaysBreakfastClosingTime(
				        defaultBreakfastSchedule, defaultFastingType);
				DateTime tomorrowsBreakfastOpening = TimeUtils
				        .tomorrowBreakfastOpeningTime(defaultBreakfastSchedule);
				DateTime yesterdaysBreakfastClosing = TimeUtils.yesterdaysBreakfastClosingTime(
				        defaultBreakfastSchedule, defaultFastingType);

				if (now.lt(yesterdaysBreakfastClosing)) {
					// Last eating slot not over yet
					fastingState = FastingState.EATING;
					currentFastingType = defaultFastingType;
					nextScheduledSwitch = yesterdaysBreakfastClosing;
				}
				else if (now.lt(todaysBreakfastOpeningTime)) {
					// previous eating slot ended and we are waiting for next breakfast to start
					fastingState = FastingState.FASTING;
					currentFastingType = defaultFastingType;
					nextScheduledSwitch = todaysBreakfastOpeningTime;
				}
				else if (now.lt(todaysBreakfastClosingTime)) {
					// today breakfast has started and still have time to eat
					fastingState = FastingState.EATING;
					currentFastingType = defaultFastingType;
					nextScheduledSwitch = todaysBreakfastClosingTime;
				}
				else {
					// waiting for tomorrow's breakfast to start
					fastingState = FastingState.FASTING;
					currentFastingType = defaultFastingType;
					nextScheduledSwitch = tomorrowsBreakfastOpening;
				}

				setAlarm(nextScheduledSwitch);
			}

			logStates();
		}
	}

	/**
	 * Debug dump of the computed state; the null checks keep toString from being called on a
	 * missing value.
	 */
	private void logStates() {
		Log.d(getString(R.string.app_name), "Initializing states:");

		Log.d(getString(R.string.app_name), "Timezone: " + TimeZone.getDefault().getDisplayName());
		Log.d(getString(R.string.app_name),
		        "Current time: " + DateTime.now(TimeZone.getDefault()).toString());
		if (nextScheduledSwitch != null) {
			Log.d(getString(R.string.app_name),
			        "Next scheduled switch: " + nextScheduledSwitch.toString());
		}
		else {
			Log.d(getString(R.string.app_name), "Next scheduled switch: null");
		}
		if (defaultFastingType != null) {
			Log.d(getString(R.string.app_name), "Default fasting type: " + defaultFastingType.toString());
		}
		else {
			Log.d(getString(R.string.app_name), "Default fasting type: null");
		}
		if (currentFastingType != null) {
			Log.d(getString(R.string.app_name), "Current fasting type: " + currentFastingType.toString());
		}
		else {
			Log.d(getString(R.string.app_name), "Current fasting type: null");
		}
		Log.d(getString(R.string.app_name), "Notification: " + String.valueOf(isNotificationEnabled));
		Log.d(getString(R.string.app_name), "Popup notification: "
		        + String.valueOf(isPopupNotificationEnabled));
		Log.d(getString(R.string.app_name), "Sound: " + String.valueOf(isSoundEnabled));
	}

	/**
	 * Storing the timestamp lets init resume this eating window after a restart. startEating then
	 * takes its own current time to compute the end.
	 */
	private void breakfastNow() {
		cancelAlarm();
		cancel24HoursFasting();

		manualBreakfastTimestamp = DateTime.now(TimeZone.getDefault());
		preferencesEditor.putString("manual_breakfast_timestamp",
		        TimeUtils.formatDateTime(manualBreakfastTimestamp));
		preferencesEditor.commit();

		startEating();
	}

	/**
	 * Clears only the stored marker and field; the alarm and state are left to the caller.
	 */
	private void cancelManualBreakfast() {
		manualBreakfastTimestamp = null;
		preferencesEditor.remove("manual_breakfast_timestamp");
		preferencesEditor.commit();
	}

	/**
	 * Drops any manual breakfast, persists the fast start for init, then schedules the flip one
	 * calendar day ahead.
	 */
	private void start24HoursFasting() {
		cancelAlarm();
		cancelManualBreakfast();

		hours24Timestamp = DateTime.now(TimeZone.getDefault());
		preferencesEditor.putString("hours_24_timestamp",
		        TimeUtils.formatDateTime(hours24Timestamp));
		preferencesEditor.commit();

		fastingState = FastingState.FASTING;
		currentFastingType = FastingType.HOURS_24;
		nextScheduledSwitch = DateTime.now(TimeZone.getDefault()).plusDays(1);
		setAlarm(nextScheduledSwitch);
	}

	private void cancel24HoursFasting() {
		hours24Timestamp = null;
		preferencesEditor.remove("hours_24_timestamp");
		preferencesEditor.commit();
	}

	/**
	 * Picks today's opening if it is still ahead, otherwise tomorrow's. Removing the manual marker
	 * keeps a restart from resuming an eating window that has already ended.
	 */
	private synchronized void startFasting() {
		fastingState = FastingState.FASTING;
		currentFastingType = defaultFastingType;

		DateTime todaysBreakfastTime = TimeUtils.todaysBreakfastOpeningTime(defaultBreakfastSchedule);
		DateTime tomorrowBreakfastTime = TimeUtils.tomorrowBreakfastOpeningTime(defaultBreakfastSchedule);

		if (todaysBreakfastTime.isInTheFuture(TimeZone.getDefault())) {
			nextScheduledSwitch = todaysBreakfastTime;
		}
		else {
			nextScheduledSwitch = tomorrowBreakfastTime;
		}

		setAlarm(nextScheduledSwitch);

		if (preferences.contains("manual_breakfast_timestamp")) {
			preferencesEditor.remove("manual_breakfast_timestamp");
			preferencesEditor.commit();
		}
	}

	/**
	 * The eating window is measured from the moment of the call, not from the daily schedule; the
	 * 24-hour marker is removed for the same reason as in startFasting.
	 */
	private synchronized void startEating() {
		fastingState = FastingState.EATING;
		currentFastingType = defaultFastingType;
		DateTime now = DateTime.now(TimeZone.getDefault());
		nextScheduledSwitch = now.plus(0, 0, 0,
		        TimeUtils.getDefaultEatingDurationHours(defaultFastingType), 0, 0, 0,
		        DateTime.DayOverflow.FirstDay);

		setAlarm(nextScheduledSwitch);

		if (preferences.contains("hours_24_timestamp")) {
			preferencesEditor.remove("hours_24_timestamp");
			preferencesEditor.commit();
		}
	}

	@Subscribe
	public void onRetrieveFastingStatusEvent(RetrieveFastingStatusEvent event) {
		produceFastingTimerEvent();
	}

	/**
	 * Posts a snapshot of the three state fields. On any exception it logs the stack and calls
	 * init to rebuild state; init does not post, so this call produces no status event in that
	 * case.
	 */
	public void produceFastingTimerEvent() {
		try {
			FastingStatusEvent event = new FastingStatusEvent(this.fastingState,
			        this.currentFastingType, this.nextScheduledSwitch);
			this.BUS.post(event);
		}
		catch (Exception e) {
			Log.e(getString(R.string.app_name), e.getMessage());
			Log.e("ocd", "STACK TRACE:");
			StackTraceElement[] elements = e.getStackTrace();
			for (StackTraceElement element : elements) {
				Log.e("ocd", element.toString());
			}
			init();
		}
	}

	@Subscribe
	public void onPreferencesChangedEvent(PreferencesChangedEvent event) {
		// Settings are reloaded every time, but the window is recomputed only when no manual
		// breakfast or 24-hour fast is stored. Otherwise the running override keeps its time, and
		// the status is still logged and broadcast.
		readPreferences();

		if (!preferences.contains("manual_breakfast_timestamp")
		        && !preferences.contains("hours_24_timestamp")) {

			DateTime now = DateTime.now(TimeZone.getDefault());

			cancelAlarm();

			DateTime todaysBreakfastOpeningTime = TimeUtils
			        .todaysBreakfastOpeningTime(defaultBreakfastSchedule);
			DateTime todaysBreakfastClosingTime = TimeUtils.todaysBreakfastClosingTime(
			        defaultBreakfastSchedule, defaultFastingType);
			DateTime tomorrowsBreakfastOpening = TimeUtils
			        .tomorrowBreakfastOpeningTime(defaultBreakfastSchedule);
			DateTime yesterdaysBreakfastClosing = TimeUtils.yesterdaysBreakfastClosingTime(
			        defaultBreakfastSchedule, defaultFastingType);

			if (now.lt(yesterdaysBreakfastClosing)) {
				// Last eating slot not over yet
				fastingState = FastingState.EATING;
				currentFastingType = defaultFastingType;
				nextScheduledSwitch = yesterdaysBreakfastClosing;
			}
			else if (now.lt(todaysBreakfastOpeningTime)) {
				// previous eating slot ended and we are waiting for next breakfast to start
				fastingState = FastingState.FASTING;
				currentFastingType = defaultFastingType;
				nextScheduledSwitch = todaysBreakfastOpeningTime;
			}
			else if (now.lt(todaysBreakfastClosingTime)) {
				// today breakfast has started and still have time to eat
				fastingState = FastingState.EATING;
				currentFastingType = defaultFastingType;
				nextScheduledSwitch = todaysBreakfastClosingTime;
			}
			else {
				// waiting for tomorrow's breakfast to start
				fastingState = FastingState.FASTING;
				currentFastingType = defaultFastingType;
				nextScheduledSwitch = tomorrowsBreakfastOpening;
			}

			setAlarm(nextScheduledSwitch);
		}

		logStates();
		produceFastingTimerEvent();
	}

	@Subscribe
	public void onBreakfastNowEvent(BreakfastNowEvent event) {
		breakfastNow();
	}

	@Subscribe
	public void onStart24HoursFastingEvent(Start24HoursFastingEvent event) {
		start24HoursFasting();
	}

	@Subscribe
	public void onCancelBreakfastNow24HrsEvent(CancelBreakfastNow24HrsEvent event) {
		// Clears both overrides before init, so init falls through to the daily schedule; no
		// status event is posted here.
		cancel24HoursFasting();
		cancelManualBreakfast();
		init();
	}

	@Subscribe
	public void onAlarmEvent(AlarmEvent event) {
		// The Handler binds to the looper of the thread delivering the event, so that thread needs
		// a Looper. The switch runs after the current bus dispatch returns.
		Handler h = new Handler();
		h.post(switchFastingState);
	}

	/**
	 * Flips between EATING and FASTING and notifies. When fastingState is still null, neither
	 * branch runs, but the status is posted anyway.
	 */
	private Runnable switchFastingState = new Runnable() {

		@Override
		public void run() {
			if (fastingState == FastingState.EATING) {
				startFasting();
				triggerNotification();
			}
			else if (fastingState == FastingState.FASTING) {
				startEating();
				triggerNotification();
			}
			produceFastingTimerEvent();
		}
	};

	private void triggerNotification() {
		// The builder is always created; title and icon are added only when notifications are on,
		// and sound only when sound is on.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		if (isNotificationEnabled) {
			builder.setSmallIcon(R.drawable.ic_launcher);

			if (fastingState == FastingState.EATING) {
				builder.setContentTitle(getString(R.string.eat_time));
			}
			else if (fastingState == FastingState.FASTING) {
				builder.setContentTitle(getString(R.string.fasting_time));
			}
		}

		if (isSoundEnabled) {
			Uri path = null;
			if (fastingState == FastingState.EATING) {
				// Builds an android.resource URI from the package name and the raw resource id.
				path = Uri.parse("android.resource://me.jalretia.ocd/" + R.raw.eat_time_sound);
			}
			else if (fastingState == FastingState.FASTING) {
				path = Uri.parse("android.resource://me.jalretia.ocd/" + R.raw.fasting_time_sound);
			}
			builder.setSound(path);
		}

		// The notification is posted if either notifications or sound are enabled, so sound alone
		// still posts a notification without a title.
		if (isNotificationEnabled || isSoundEnabled) {
			Intent intent = new Intent(this, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
			        PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);

			Notification notif = builder.getNotification();
			// FLAG_AUTO_CANCEL dismisses the notification when the user taps it and opens
			// MainActivity.
			notif.flags |= Notification.FLAG_AUTO_CANCEL;

			// The fixed id makes each new notification replace the previous one instead of
			// stacking.
			notificationManager.notify(2000, notif);
		}

		// The toast is independent of the notification flags and reuses the same title strings.
		if (isPopupNotificationEnabled) {
			Toast.makeText(this, fastingState == FastingState.EATING ? R.string.eat_time : R.string.fasting_time,
			        Toast.LENGTH_LONG).show();
		}
	}

	private void setAlarm(DateTime dt) {
		// Times already past are skipped, so no alarm is set and fastingSwitchReceiverIntent keeps
		// its earlier value.
		if (!dt.isInThePast(TimeZone.getDefault())) {
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent();
			intent.setAction("me.jalretia.ocd.SWITCH_FASTING_TYPE");

			// With request code 0 and FLAG_CANCEL_CURRENT, any existing PendingIntent with the
			// same action is cancelled and replaced by this one.
			fastingSwitchReceiverIntent = PendingIntent.getBroadcast(this, 0, intent,
			        PendingIntent.FLAG_CANCEL_CURRENT);
			// RTC fires at wall-clock time without waking a sleeping device; getMilliseconds turns
			// the local date-time into epoch milliseconds in the default zone.
			alarm.set(AlarmManager.RTC, dt.getMilliseconds(TimeZone.getDefault()),
			        fastingSwitchReceiverIntent);

			Log.d(getString(R.string.app_name), "ALARM: " + alarm.toString());
		}
	}

	/**
	 * Cancels only the intent kept by the last setAlarm in this instance; before it there is none.
	 */
	private void cancelAlarm() {
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (fastingSwitchReceiverIntent != null) {
			alarm.cancel(fastingSwitchReceiverIntent);
		}
	}
}
