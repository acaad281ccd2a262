package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user: a toast, or for showErrorDialog a dialog with an OK button.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** Callers on worker threads (the send queue) are fine: the toast is shown on the main thread. */
    public static void showToast(Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * A finishing activity gets a toast instead of the dialog.
     */
    public static void showErrorDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            showToast(activity, message);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
