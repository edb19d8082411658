package me.jalretia.ocd.util;

/**
 * String helpers for logging.
 */
public class Strings {

    private Strings() {
    }

    /**
     * Turns any message into text: null gives the empty string, anything else its toString.
     */
    public static String toString(final Object o) {
        return o == null ? "" : o.toString();
    }
}
