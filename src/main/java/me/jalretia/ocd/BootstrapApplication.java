package me.jalretia.ocd;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * The app's Application: builds the object graph when the app starts, and is where AndroidModule
 * takes its Context from.
 */
public class BootstrapApplication extends Application {

    private static BootstrapApplication instance;

    public static BootstrapApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // A new process builds a new graph; Injector.init only builds one when none exists.
        Injector.objectGraph = ObjectGraph.create(new RootModule());
    }
}
