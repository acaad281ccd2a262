package com.melvenix.android.ui.push;

import android.content.Context;

import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.notify.NotifierManager;

/**
 * Shows a push as a notification while the app is in the background.
 */
public final class PushNotifier {

    /** Notify id (and request code) of pushes shown here; a newer push replaces the older one. */
    static final int PUSH_NOTIFY_ID = 0x7055;

    private PushNotifier() {
    }

    public static void show(Context context, PushMessage message) {
        NotifierManager.getInstance().showPushNotification(context, message, PUSH_NOTIFY_ID, false);
    }
}
