package me.jalretia.ocd.core;

/**
 * A news item of the backend's "News" class; lists show its title.
 */
public class News {

    private String title;

    @Override
    public String toString() {
        return title;
    }
}
