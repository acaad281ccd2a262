package com.melvenix.android.ui.notify;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Notifier for Android versions below O, where channels do not exist.
 */
public class DefaultNotifier extends AbstractNotifier {
    @Override
    public void cancelAll() {
        getNotificationManager().cancelAll();
    }

    @Override
    public NotificationCompat.Builder createBuilder(Context context, String channelName) {
        // channelName is ignored because channels are not used before Android O.
        return new NotificationCompat.Builder(context);
    }
}
