package com.galvonex.camera.business;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the phone is held; getRotation is the last angle in degrees (0-359), 0 while unknown.
 */
public class OrientationListener extends OrientationEventListener {
    private volatile int rotation;

    public OrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            rotation = orientation;
        }
    }

    public int getRotation() {
        return rotation;
    }
}
