/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package me.jalretia.ocd.core;

public class AlarmEvent {
}
