package com.galvonex.meeting.live;

import android.app.ActivityManager;
import android.content.Context;

import com.melvenix.android.util.ContextUtils;

/** What the phone can do during a live broadcast. */
public class LiveDeviceHelper {

    /**
     * Whether the camera can stay on while the screen is shared: capturing both at once is left to
     * phones that are not low on memory; the others turn the camera off while sharing.
     */
    public static boolean supportCameraWhileSharing() {
        Context context = ContextUtils.getContext();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && !manager.isLowRamDevice();
    }
}
