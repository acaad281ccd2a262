package com.galvonex.cast;

import com.galvonex.hpplay.LelinkMirrorManager;

/**
 * Keeps casting tidy when the home screen comes back: a screen search left running is stopped.
 */
public class CastManager {

    public static void resume() {
        try {
            if (!LelinkMirrorManager.getInstance().isMirror()) {
                LelinkMirrorManager.getInstance().stopBrowse();
            }
        } catch (IllegalStateException ignored) {
            // Casting was never set up.
        }
    }
}
