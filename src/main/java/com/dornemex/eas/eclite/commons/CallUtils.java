package com.dornemex.eas.eclite.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Phone calls: the dialer opens with the number filled in, and the user places the call.
 */
public final class CallUtils {

    private CallUtils() {
    }

    public static void dial(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void call(Context context, String phone) {
        dial(context, phone);
    }

    public static void callPhone(Context context, String phone) {
        dial(context, phone);
    }
}
