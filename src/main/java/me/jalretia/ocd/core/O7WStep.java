/*
 * Mutable state of one workout step: display type, title, total duration, a remaining count, and a
 * cycle of illustration resource ids. Callers overwrite remaining as time passes and call
 * resetRemaining to start again from duration. getNextIllustration walks the illustrations
 * round-robin, while rate and audioId are plain stored values.
 */
package me.jalretia.ocd.core;

public class O7WStep {
	private WorkoutDisplayType type;

	private String title;

	private int duration;

	private int remaining;

	/**
	 * Position of the next illustration; it persists across calls and is not reset when the array
	 * is replaced.
	 */
	private int currentIndex = 0;

	private int[] illustrations;

	private int rate = 500;

	private int audioId;

	/**
	 * Leaves type and title null and both durations at 0.
	 */
	public O7WStep() {}

	public O7WStep(WorkoutDisplayType type, String title, int duration) {
		this.type = type;
		this.title = title;
		this.duration = duration;
		this.remaining = duration;
	}

	public WorkoutDisplayType getType() {
		return this.type;
	}

	public int getDuration() {
		return this.duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getRemaining() {
		return this.remaining;
	}

	public void resetRemaining() {
		this.remaining = this.duration;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int[] getIllustrations() {
		return this.illustrations;
	}

	public void setIllustrations(int[] illustrations) {
		this.illustrations = illustrations;
	}

	/**
	 * Returns 0 for a null or empty array. With three illustrations, successive calls read indices
	 * 0, 1, 2, then 0 again.
	 */
	public int getNextIllustration() {
		int illustration = 0;
		if (illustrations != null && illustrations.length != 0) {
			// Wrap around to the first illustration
			if (currentIndex >= illustrations.length) {
				currentIndex = 0;
			}
			illustration = illustrations[currentIndex++];
		}

		return illustration;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
	}
}
