/*
 * Empty bus event; FastingTimerService reloads settings and rebroadcasts status on it.
 */
package me.jalretia.ocd.core;

public class PreferencesChangedEvent {

}
