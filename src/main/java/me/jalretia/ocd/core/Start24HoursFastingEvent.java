/*
 * Empty bus event that makes FastingTimerService start a 24-hour fast.
 */
package me.jalretia.ocd.core;

public class Start24HoursFastingEvent {

}
