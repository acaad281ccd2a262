package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one loading dialog of the app: showing a new one dismisses the old one.
 */
public final class LoadingDialogManager {

    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    private LoadingDialog dialog;

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    private LoadingDialogManager() {
    }

    /** Shows the dialog unless the context is a finishing activity; returns it, or null. */
    public synchronized LoadingDialog showDialog(Context context, String message, boolean cancelable,
                                                 boolean canceledOnTouchOutside) {
        dismissDialog();
        if (context == null || (context instanceof Activity && ActivityUtil.isActivityFinishing(context))) {
            return null;
        }
        dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
        return dialog;
    }

    public LoadingDialog showDialogNoListener(Context context, String message, boolean cancelable,
                                              boolean canceledOnTouchOutside) {
        return showDialog(context, message, cancelable, canceledOnTouchOutside);
    }

    public LoadingDialog showDialogWithMessage(Context context, String message) {
        return showDialog(context, message, true, false);
    }

    public LoadingDialog showMessageByResId(Context context, int resId) {
        return showDialogWithMessage(context, context.getString(resId));
    }

    public LoadingDialog showDialogWithCancelListener(Context context, String message, boolean cancelable,
                                                      boolean canceledOnTouchOutside,
                                                      DialogInterface.OnCancelListener listener) {
        LoadingDialog d = showDialog(context, message, cancelable, canceledOnTouchOutside);
        if (d != null) {
            d.setOnCancelListener(listener);
        }
        return d;
    }

    public LoadingDialog showDialogWithDismissListener(Context context, String message, boolean cancelable,
                                                       boolean canceledOnTouchOutside,
                                                       DialogInterface.OnDismissListener listener) {
        LoadingDialog d = showDialog(context, message, cancelable, canceledOnTouchOutside);
        if (d != null) {
            d.setOnDismissListener(listener);
        }
        return d;
    }

    public synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public synchronized void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException ignored) {
                // the window's activity is already gone
            }
            dialog = null;
        }
    }
}
