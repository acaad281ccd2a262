package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops the references the system input method manager keeps to a finished screen's views, so
 * the screen (and the web views in it) can be collected.
 */
public final class ActivityReleaser {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    private ActivityReleaser() {
    }

    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // this platform keeps no such field
            }
        }
    }
}
