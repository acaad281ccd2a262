package com.melvenix.android.ui.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.melvenix.android.domain.PushMessage;

public class NotifierManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile NotifierManager instance = null;
    /**
     * Below android8.0 use compatible notifier
     */
    private AbstractNotifier compatNotifier;
    /**
     * Above android O or equal use channel notifier
     */
    private AbstractNotifier channelNotifier;

    private NotifierManager() {
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronising once the instance exists,
     * and the locked check stops two threads from both creating one.
     */
    public static NotifierManager getInstance() {
        if (instance == null)
            synchronized (NotifierManager.class) {
                if (instance == null)
                    instance = new NotifierManager();
            }
        return instance;
    }


    /**
     * Chooses by SDK level and creates each notifier lazily; this creation is not synchronised, so
     * concurrent first calls may construct more than one notifier.
     */
    private AbstractNotifier getNotifier() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channelNotifier == null)
                channelNotifier = new ChannelNotifier();
            return channelNotifier;
        } else {
            if (compatNotifier == null)
                compatNotifier = new DefaultNotifier();
            return compatNotifier;
        }
    }

    /**
     * Cancel all common notifications for current process.
     */
    public void cancelCommonNotifications() {
        getNotifier().cancelCommonNotifications();
    }


    public void showNotification(Context context, int notifyId, int iconId, int resId, String ticker, Intent intent, @Nullable Uri soundUri) {
        getNotifier().showNotification(context, notifyId, iconId, resId, ticker, intent, soundUri);
    }

    public void showCustomNotification(Context context, int notifyId, RemoteViews views, boolean isOngoing) {
        getNotifier().showCustomNotification(context, notifyId, views, isOngoing);
    }

    public void showPushNotification(Context context, PushMessage pushMessage, int resId, boolean bAtForeground) {
        getNotifier().showPushNotification(context, pushMessage, resId, bAtForeground);
    }

    /**
     * get NotificationCompat.Builder by current notifier
     *
     */
    public NotificationCompat.Builder createBuilder(Context context) {
        // The channel id passed here must match the one ChannelNotifier registers.
        return getNotifier().createBuilder(context, "yzj_notification_channel_common");
    }

    public void postNotification(int id, Notification builder){
        getNotifier().postNotification(id, builder);
    }

    public void cancelAll(){
        getNotifier().cancelAll();
    }

    public void cancelNotification(int id){
        getNotifier().cancelNotification(id);
    }

    public void handleIntent(Context context, Intent mmNewIntent) {
        getNotifier().handleIntent(context, mmNewIntent);
    }
}
