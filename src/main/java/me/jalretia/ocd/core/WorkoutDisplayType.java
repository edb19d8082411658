/*
 * Two-valued enum telling an exercise phase apart from a break phase.
 */
package me.jalretia.ocd.core;

public enum WorkoutDisplayType {
	EXERCISE,
	BREAK
}
