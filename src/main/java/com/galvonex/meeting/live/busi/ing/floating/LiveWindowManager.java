package com.galvonex.meeting.live.busi.ing.floating;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The small window a live broadcast shows over other screens; hide takes it away (going back to
 * the broadcast, or ending it).
 */
public class LiveWindowManager {
    private static final LiveWindowManager INSTANCE = new LiveWindowManager();

    private View window;

    public static LiveWindowManager getInstance() {
        return INSTANCE;
    }

    public void hide() {
        if (window != null) {
            ((WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(window);
            window = null;
        }
    }
}
