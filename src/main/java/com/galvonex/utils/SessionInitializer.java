package com.galvonex.utils;

import android.text.TextUtils;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.networksdk.SdkConfig;

/**
 * Sets up, at start, what the stored session gives the network layer (its open token), and keeps
 * the session's switches that other modules set (whether meetings are on).
 */
public final class SessionInitializer {

    private static final SessionInitializer INSTANCE = new SessionInitializer();

    private volatile boolean meetingEnabled = true;

    public static SessionInitializer getInstance() {
        return INSTANCE;
    }

    private SessionInitializer() {
    }

    /** Hands the stored open token to the network SDK, so requests carry the session. */
    public static void init() {
        String openToken = PreferenceStore.getInstance().getOpenToken();
        if (!TextUtils.isEmpty(openToken)) {
            SdkConfig.getInstance().setOpenToken(openToken);
        }
    }

    public void setMeetingEnabled(boolean enabled) {
        meetingEnabled = enabled;
    }
}
