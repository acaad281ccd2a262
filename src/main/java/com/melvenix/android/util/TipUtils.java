package com.melvenix.android.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * A short tip to the user: the title (when given) on the first line, the message below, shown as
 * a toast so it also works from a callback whose screen has gone.
 */
public final class TipUtils {

    private TipUtils() {
    }

    public static void showTip(Context context, String title, String message) {
        if (context == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(message))) {
            return;
        }
        String text;
        if (TextUtils.isEmpty(title)) {
            text = message;
        } else if (TextUtils.isEmpty(message)) {
            text = title;
        } else {
            text = title + "\n" + message;
        }
        ToastUtils.showToast(context.getApplicationContext(), text);
    }
}
