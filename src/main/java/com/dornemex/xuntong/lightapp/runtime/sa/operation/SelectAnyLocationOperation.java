package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * selectAnyLocation: picking any place, found by name, in the check-in location picker; answers as
 * selectLocation does.
 */
public class SelectAnyLocationOperation extends SelectLocationOperation {
    public SelectAnyLocationOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    protected boolean anyPlace() {
        return true;
    }
}
