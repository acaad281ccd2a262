package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.galvonex.permission.DialogHelper;

/**
 * The dialogs behind a page's alert(), confirm(), prompt() and location requests. One dialog at a
 * time; dismiss() closes it when the web view goes away. Every path ends in exactly one onResult.
 */
public class WebViewDialogHelper {
    public interface DialogCallback {
        void onResult(boolean isConfirm, String input);
    }

    private final Activity activity;
    private AlertDialog dialog;

    public WebViewDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showAlert(String message, DialogCallback callback) {
        show(message, null, false, callback);
    }

    public void showConfirm(String message, DialogCallback callback) {
        show(message, null, true, callback);
    }

    public void showPrompt(String message, String defaultValue, DialogCallback callback) {
        EditText input = new EditText(activity);
        input.setText(defaultValue);
        show(message, input, true, callback);
    }

    /**
     * A page's location request: without the app's location permission that is asked for and the
     * page refused; with it the user is asked whether the origin may use the location.
     */
    public void confirmLocation(String origin, int requestCode, DialogCallback callback) {
        if (!DialogHelper.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            DialogHelper.requestPermissions(activity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION);
            callback.onResult(false, null);
            return;
        }
        showConfirm(origin + " wants to use your location", callback);
    }

    private void show(String message, final EditText input, final boolean cancelable, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onResult(false, null);
            return;
        }
        dismiss();
        final boolean[] answered = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        callback.onResult(true, input != null ? input.getText().toString() : null);
                    }
                });
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        if (input != null) {
            builder.setView(input);
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    // an alert closed without OK still lets the page go on; confirm and prompt cancel
                    callback.onResult(!cancelable, null);
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
