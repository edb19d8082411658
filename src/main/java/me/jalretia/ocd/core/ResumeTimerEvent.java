/*
 * Empty event type; only its class identifies it.
 */
package me.jalretia.ocd.core;

public class ResumeTimerEvent {}
