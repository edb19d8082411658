/*
 * Declares an empty class with no fields or methods.
 */
package me.jalretia.ocd.util;

public class ChartBuilder {
}
