package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * startLocation: a new position fix (not the last known one), in the form of getLocation.
 */
public class StartLocationOperation extends GetLocationOperation {
    public StartLocationOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    protected boolean fresh() {
        return true;
    }
}
