/*
 * Two units for mass values: kilograms and pounds.
 */
package me.jalretia.ocd.core;

public enum MassUnit {
	KILOGRAM, POUND
}
