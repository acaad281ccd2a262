package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * startLightApp: opens another light app, as gotoLightApp does.
 */
public class StartLightAppOperation extends GotoLightApp {
    public StartLightAppOperation(Activity activity, Object... args) {
        super(activity);
    }
}
