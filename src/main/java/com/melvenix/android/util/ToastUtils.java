package com.melvenix.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any context; the application context is used so no Activity is kept.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    private static Context app(Context context) {
        if (context == null) {
            return ContextUtils.getContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static void showToastDuration(Context context, final CharSequence text, final int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        final Context app = app(context);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a toast needs the UI thread; callers on worker threads (bridge operations) get it posted there
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, duration).show();
                }
            });
            return;
        }
        Toast.makeText(app, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToastDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showToastDuration(context, text, duration);
    }

    public static void showToast(Context context, int resId) {
        showToastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        Context c = app(context);
        showToastDuration(c, c.getString(resId), duration);
    }

    public static void showToastRes(Context context, int resId) {
        showToastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastById(Context context, int resId) {
        showToastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        showToast(context, text);
    }
}
