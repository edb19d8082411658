/*
 * Declares an empty class with no fields or methods.
 */
package me.jalretia.ocd.core;

public class IntentFactory {}
