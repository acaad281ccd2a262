package com.galvonex.core.im;

import android.content.Context;

import com.galvonex.im.command.ImConnectionManager;

/**
 * The IM connection of the home screen's session: released (disconnected) when the home screen
 * goes away, and opened again by the next home screen.
 */
public final class ImSessionManager {

    private static ImSessionManager instance;

    private ImSessionManager() {
    }

    public static synchronized ImSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImSessionManager();
        }
        return instance;
    }

    public void release() {
        ImConnectionManager.getInstance().disconnect();
    }
}
