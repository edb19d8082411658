/*
 * Fasting plans; readPreferences indexes values() by stored ordinal, so order matters.
 */
package me.jalretia.ocd.core;

public enum FastingType {
	REGULAR_16, REGULAR_18, REGULAR_20, HOURS_24
};
