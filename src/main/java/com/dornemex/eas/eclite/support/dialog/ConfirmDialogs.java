/*
 * Static shortcuts over DialogFactory for message dialogs whose button labels come from string
 * resources through ContextUtils.getString2. showTip goes through DialogFactory.showAlert, which
 * also displays the dialog.
 */
package com.dornemex.eas.eclite.support.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;

public class ConfirmDialogs {
    public static void showOkDialog(final Activity activity, String msg) {
        DialogFactory.createDialog(activity, null, msg, ContextUtils.getString2(R.string.btn_dialog_ok), null);
    }

    public static void showConfirmDialog(final Activity activity, String msg, final DialogInterface.OnClickListener clicklistener) {
        // A message that StringUtils2 reports as empty falls back to the request_no_network_1
        // string.
        if (StringUtils2.isEmpty(msg)) {
            msg = ContextUtils.getString2(R.string.request_no_network_1);
        }
        // Left is Cancel with no callback and right is OK; the wrapper adapts the caller's
        // DialogInterface listener, calling it with a null dialog and which 0, and tolerates a
        // null listener.
        DialogFactory.createDialog(activity, null, msg, ContextUtils.getString2(R.string.btn_dialog_cancel), null, ContextUtils.getString2(R.string.btn_dialog_ok), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                if (clicklistener != null) {
                    clicklistener.onClick(null, 0);
                }
            }
        });
    }


    /**
     * Shows the message with an OK button.
     */
    public static void showTip(Activity activity, String msg) {
        DialogFactory.showAlert(activity, null, msg, ContextUtils.getString2(R.string.btn_dialog_ok), null);
    }
}
