package com.galvonex.cast;

import android.app.Activity;

/**
 * Entry points for casting from a file preview (startCast) or a light app (startProjection): both
 * mirror the screen through CastLauncher.
 */
public class CastHelper {

    public static void startCast(Activity activity) {
        CastLauncher.launch(activity);
    }

    public static void startProjection(Activity activity) {
        CastLauncher.launch(activity);
    }
}
