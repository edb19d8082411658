/*
 * Runs a timed workout of alternating exercises and breaks. onCreate builds the step list from
 * resources and shows the first step. onResume starts two handler loops, one counting the step's
 * remaining time down a second at a time and one cycling its illustrations, and onPause stops
 * both. Each step change updates the title, the seconds shown, the chrono dial and the picture,
 * and plays the step's start sound. The remaining time lives in each step, so a paused workout
 * picks up where it was.
 */
package me.jalretia.ocd.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import me.jalretia.ocd.R;
import me.jalretia.ocd.core.O7WStep;
import me.jalretia.ocd.core.SuccessiveMediaPlayer;
import me.jalretia.ocd.core.WorkoutDisplayType;

/**
 * The seven-minute workout: twelve exercises of 30 seconds with a 10-second break between two of
 * them. Durations are in milliseconds, as ChronoView reads them.
 */
public class WorkoutActivity extends BootstrapActivity {

	static final int EXERCISE_DURATION = 30000;
	static final int BREAK_DURATION = 10000;

	private static final int[] EXERCISE_ILLUSTRATIONS = { R.drawable.workout_pose_1, R.drawable.workout_pose_2 };
	private static final int[] BREAK_ILLUSTRATIONS = { R.drawable.workout_rest };

	private TextView titleText;
	private TextView remainingText;
	private ImageView illustrationView;
	private ChronoView chronoView;

	private List<O7WStep> steps;
	private int stepIndex;
	private boolean done;

	private SuccessiveMediaPlayer player;
	private final Handler handler = new Handler();

	/** Counts the current step down once a second, then starts the next one. */
	private final Runnable countdown = new Runnable() {
		@Override
		public void run() {
			O7WStep step = steps.get(stepIndex);
			step.setRemaining(step.getRemaining() - 1000);
			// A 30000 ms exercise shows 29 down to 1 over 29 ticks; the thirtieth tick brings it
			// to 0 and starts the next step instead.
			if (step.getRemaining() > 0) {
				showRemaining(step);
			}
			else if (stepIndex + 1 < steps.size()) {
				startStep(stepIndex + 1);
			}
			else {
				finishWorkout();
				// Returning without re-posting ends the loop, and done keeps onResume from
				// starting it again.
				return;
			}
			handler.postDelayed(this, 1000);
		}
	};

	/** Shows the current step's next illustration every getRate() ms. */
	private final Runnable illustrate = new Runnable() {
		@Override
		public void run() {
			O7WStep step = steps.get(stepIndex);
			illustrationView.setImageResource(step.getNextIllustration());
			handler.postDelayed(this, step.getRate());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_activity);

		titleText = (TextView) findViewById(R.id.stepTitle);
		remainingText = (TextView) findViewById(R.id.stepRemaining);
		illustrationView = (ImageView) findViewById(R.id.illustration);
		chronoView = new ChronoView(this);
		// This is 110 dp doubled and turned into pixels by the screen density, so at density 2.0
		// the dial is 440 by 440 pixels.
		int size = Math.round(2 * 110 * getResources().getDisplayMetrics().density);
		((ViewGroup) findViewById(R.id.workoutContainer)).addView(chronoView, size, size);

		steps = buildSteps(getResources());
		startStep(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both loops are posted fresh here and removed in onPause, so they never run while the
		// activity is paused.
		if (!done) {
			handler.postDelayed(countdown, 1000);
			handler.postDelayed(illustrate, steps.get(stepIndex).getRate());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTimers();
	}

	@Override
	protected void onDestroy() {
		stopTimers();
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	/**
	 * Exercise, break, exercise, and so on, ending on the last exercise.
	 */
	static List<O7WStep> buildSteps(Resources resources) {
		// For n exercise titles this gives 2n-1 steps, with a break before every exercise except
		// the first; 12 titles give 23 steps.
		List<O7WStep> steps = new ArrayList<O7WStep>();
		String[] titles = resources.getStringArray(R.array.workout_exercises);
		for (int i = 0; i < titles.length; i++) {
			if (i > 0) {
				steps.add(newStep(WorkoutDisplayType.BREAK, resources.getString(R.string.workout_break),
				        BREAK_DURATION, BREAK_ILLUSTRATIONS, R.raw.break_start));
			}
			steps.add(newStep(WorkoutDisplayType.EXERCISE, titles[i], EXERCISE_DURATION,
			        EXERCISE_ILLUSTRATIONS, R.raw.exercise_start));
		}
		return steps;
	}

	private static O7WStep newStep(WorkoutDisplayType type, String title, int duration, int[] illustrations, int audioId) {
		O7WStep step = new O7WStep(type, title, duration);
		step.setIllustrations(illustrations);
		step.setAudioId(audioId);
		return step;
	}

	private void startStep(int index) {
		stepIndex = index;
		O7WStep step = steps.get(index);
		// resetRemaining lets a step start from its full duration even if it was counted down
		// before.
		step.resetRemaining();
		titleText.setText(step.getTitle());
		showRemaining(step);
		chronoView.setStep(step);
		chronoView.invalidate();
		illustrationView.setImageResource(step.getNextIllustration());
		playAudio(step.getAudioId());
	}

	private void showRemaining(O7WStep step) {
		// Whole seconds, rounded down: 9500 ms shows 9.
		remainingText.setText(String.valueOf(step.getRemaining() / 1000));
	}

	/**
	 * A SuccessiveMediaPlayer releases itself after its queue, so each step gets a new one.
	 */
	private void playAudio(int audioId) {
		if (player != null) {
			player.release();
		}
		Queue<Integer> queue = new LinkedList<Integer>();
		queue.add(audioId);
		player = new SuccessiveMediaPlayer(this);
		player.setResIds(queue);
		player.playAll();
	}

	private void finishWorkout() {
		done = true;
		// This also drops the illustration loop, which would otherwise keep re-posting itself.
		stopTimers();
		titleText.setText(R.string.workout_done);
		remainingText.setText("");
	}

	private void stopTimers() {
		handler.removeCallbacks(countdown);
		handler.removeCallbacks(illustrate);
	}
}
