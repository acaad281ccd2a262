package com.galvonex.meeting.live.busi.ing.helper;

import android.content.Context;
import android.view.OrientationEventListener;

import com.galvonex.meeting.av.rotation.ScreenRotationHelper;
import com.melvenix.android.util.ContextUtils;

/**
 * Follows how the phone is held while auto-rotate is on (the presenter's phone, when the system
 * lets the screen turn): the angle in steps of 90 degrees and whether it is held landscape.
 * Turning it off goes back to upright.
 */
public class LiveAutoOrientationHelper {

    public interface OnOrientationListener {
        void onLandscapeChanged(boolean isLandscape);

        void onAngleChanged(int angle);
    }

    private OnOrientationListener listener;
    private OrientationEventListener sensor;
    private int angle;
    private boolean landscape;

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void setAutoRotate(boolean autoRotate) {
        Context context = ContextUtils.getContext();
        if (autoRotate && context != null && ScreenRotationHelper.isAutoRotateOn(context)) {
            if (sensor == null) {
                sensor = new OrientationEventListener(context) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (orientation != ORIENTATION_UNKNOWN) {
                            changeAngle(((orientation + 45) / 90 * 90) % 360);
                        }
                    }
                };
            }
            if (sensor.canDetectOrientation()) {
                sensor.enable();
            }
        } else {
            stop();
            changeAngle(0);
        }
    }

    private void changeAngle(int newAngle) {
        if (newAngle == angle) {
            return;
        }
        angle = newAngle;
        if (listener != null) {
            listener.onAngleChanged(newAngle);
        }
        boolean newLandscape = newAngle == 90 || newAngle == 270;
        if (newLandscape != landscape) {
            landscape = newLandscape;
            if (listener != null) {
                listener.onLandscapeChanged(newLandscape);
            }
        }
    }

    private void stop() {
        if (sensor != null) {
            sensor.disable();
        }
    }

    public void release() {
        stop();
        sensor = null;
        listener = null;
    }
}
