package me.jalretia.ocd.core;

/**
 * A check-in of the backend's "Locations" class; lists show its name.
 */
public class CheckIn {

    private String name;

    @Override
    public String toString() {
        return name;
    }
}
