package com.melvenix.android.ui.push;

import android.content.Context;

import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.notify.NotifierManager;
import com.melvenix.android.util.AppNavigator;

import org.json.JSONException;

/**
 * Turns a push received over the IM connection (its JSON text) into a notification. A push that
 * is not valid JSON or has no content is dropped.
 */
public final class PushMessageHelper {

    private PushMessageHelper() {
    }

    public static void handlePushMessage(Context context, String msgId, String msg) {
        PushMessage push;
        try {
            push = PushMessage.parseMessage(msg, msgId);
        } catch (JSONException e) {
            return;
        }
        if (push.content == null) {
            return;
        }
        boolean atForeground = AppNavigator.isClientTopActivity(context);
        NotifierManager.getInstance().showPushNotification(context, push, PushNotifier.PUSH_NOTIFY_ID, atForeground);
    }
}
