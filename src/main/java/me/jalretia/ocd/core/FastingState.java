package me.jalretia.ocd.core;

/** Enum for the possible user fasting-relevant states. */
public enum FastingState {
    /** Probably an initialized value, should not see this in users. */
    UNKNOWN,
    /** The user is currently fasting. */
    FASTING,
    /** The user is currently eating. */
    EATING
}
