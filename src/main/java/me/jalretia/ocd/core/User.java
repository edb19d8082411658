package me.jalretia.ocd.core;

/**
 * A user of the backend; lists show the user name.
 */
public class User {

    private String username;

    @Override
    public String toString() {
        return username;
    }
}
