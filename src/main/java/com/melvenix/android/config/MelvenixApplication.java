package com.melvenix.android.config;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: holds the process-wide context.
 */
public class MelvenixApplication extends Application {

    private static MelvenixApplication instance;

    public static Context getContext() {
        return instance;
    }

    public static MelvenixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
