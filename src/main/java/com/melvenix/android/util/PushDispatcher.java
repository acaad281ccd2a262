package com.melvenix.android.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.domain.PushMessage;

/**
 * Home's hand-off of a tapped push notification: a message push opens its conversation (as the
 * app's own "cloudhub://chat" link does); a push that names no conversation leaves home as it is.
 */
public final class PushDispatcher {

    private PushDispatcher() {
    }

    public static void dispatch(Activity activity, PushMessage pushMessage) {
        if (activity == null || pushMessage == null || TextUtils.isEmpty(pushMessage.groupId)) {
            return;
        }
        String url = "cloudhub://chat?groupId=" + Uri.encode(pushMessage.groupId);
        if (!TextUtils.isEmpty(pushMessage.id)) {
            url += "&msgId=" + Uri.encode(pushMessage.id);
        }
        SchemeRouter.openScheme(activity, url, null);
    }
}
