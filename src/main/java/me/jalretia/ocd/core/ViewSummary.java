/*
 * Serializable holder for two counters, people and views, whose setters return the same instance
 * so calls can chain, e.g. new ViewSummary().setPeople(3).setViews(10).
 */
package me.jalretia.ocd.core;

import java.io.Serializable;

/**
 * Holds view summary data.
 */
public class ViewSummary implements Serializable {

    private static final long serialVersionUID = 1916316095553659715L;

    private long people;
    private long views;

    public long getPeople() {
        return people;
    }

    public ViewSummary setPeople(long people) {
        this.people = people;
        return this;
    }

    public long getViews() {
        return views;
    }

    public ViewSummary setViews(long views) {
        this.views = views;
        return this;
    }
}
