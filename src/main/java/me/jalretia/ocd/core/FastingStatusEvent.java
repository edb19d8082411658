package me.jalretia.ocd.core;

import hirondelle.date4j.DateTime;

/**
 * This is the event sent when scheduling updates and action
 */
public class FastingStatusEvent {
    /** The current state of the app (eating, fasting, etc.) */
    private FastingState state;

    private FastingType type;

    /** Absolute time of the next fast/eating window event. */
    private DateTime nextScheduledSwitch;

    /** Relative time until the next fast/eating window event. */
    private long millisRemaining;

    public FastingStatusEvent() {
    }

    /**
     * Remaining time is computed once here and does not change as time passes; -1 means no
     * scheduled switch.
     */
    public FastingStatusEvent(FastingState state, FastingType type, DateTime nextScheduledSwitch) {
        this.state = state;
        this.type = type;
        this.nextScheduledSwitch = nextScheduledSwitch;
        if (nextScheduledSwitch == null) {
            // -1 marks "no next switch", so consumers must test for it before using the value.
            millisRemaining = -1;
        } else {
            this.millisRemaining = TimeUtils.millisecondsRemaining(nextScheduledSwitch);
        }
    }

    public FastingState getState() {
        return state;
    }

    public void setState(FastingState state) {
        this.state = state;
    }

    public FastingType getType() {
        return type;
    }

    public void setType(FastingType type) {
        this.type = type;
    }

    public long getMillisRemaining() {
        return this.millisRemaining;
    }

    public DateTime getNextScheduledSwitch() {
        return nextScheduledSwitch;
    }

    public void setNextScheduledSwitch(DateTime nextScheduledSwitch) {
        this.nextScheduledSwitch = nextScheduledSwitch;
        // Recomputed so millisRemaining stays in step with the new switch time.
        this.millisRemaining = TimeUtils.millisecondsRemaining(nextScheduledSwitch);
    }
}
