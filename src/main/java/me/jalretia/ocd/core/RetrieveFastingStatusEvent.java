/*
 * Empty bus event that makes FastingTimerService post its current status.
 */
package me.jalretia.ocd.core;

public class RetrieveFastingStatusEvent {}
