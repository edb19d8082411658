package me.jalretia.ocd;

import dagger.ObjectGraph;

/**
 * Holds the app's one object graph. BootstrapApplication builds it when the app starts; later
 * init calls reuse it, so every activity, service and receiver shares the same bus.
 */
public final class Injector {

    static ObjectGraph objectGraph;

    private Injector() {
    }

    /**
     * Builds the graph from rootModule only when none exists yet, then injects target.
     */
    public static synchronized void init(final Object rootModule, final Object target) {
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(rootModule);
        }
        inject(target);
    }

    public static void inject(final Object target) {
        objectGraph.inject(target);
    }
}
