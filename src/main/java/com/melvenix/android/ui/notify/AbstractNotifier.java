package com.melvenix.android.ui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通知发送的公共实现.
 */
abstract class AbstractNotifier {

    /**
     * Lazily fetched system service, cached per notifier instance by getNotificationManager.
     */
    private NotificationManager notificationManager;
    /**
     * Fixed id shared by common notifications; cancelCommonNotifications clears it together with
     * Integer.MAX_VALUE.
     */
    private static int commonNotifyId = 88888;

    /**
     * Two push notifications closer together than this many milliseconds are posted without sound
     * or vibration.
     */
    private static int minIntervalMillis = 1000;

    /**
     * 获取NotificationManager.
     */
    NotificationManager getNotificationManager() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) MelvenixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 清除公共通知消息,仅限于清除当前进程发出的通知.
     */
    void cancelCommonNotifications() {
        // NotificationManager.cancel only removes notifications posted by this app, so these two
        // fixed ids are the only ones cleared here.
        getNotificationManager().cancel(commonNotifyId);
        getNotificationManager().cancel(Integer.MAX_VALUE);
    }

    @SuppressWarnings("deprecation")
    public void showNotification(Context context, int notifyId, int iconId, int resId, String ticker, Intent intent, Uri soundUri) {
        // notifyId doubles as the PendingIntent request code, so each id keeps its own intent and
        // FLAG_UPDATE_CURRENT only refreshes extras for the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builber = createBuilder(context, "yzj_notification_channel_common");
        Drawable smallDrawable = context.getResources().getDrawable(iconId);
        // Falls back to the application icon when the requested small icon resource yields no
        // drawable.
        if (smallDrawable == null) {
            iconId = context.getApplicationInfo().icon;
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), resId); //通知栏显示所用到的Bitmap
        builber.setLargeIcon(largeIcon).setSmallIcon(iconId) //设置小图标
                .setDefaults(Notification.DEFAULT_VIBRATE).setTicker(ticker)//通知首次出现在通知栏，带上升动画效果的
                .setContentTitle(context.getString(R.string.push_content))//通知标题
                .setContentText(ticker)//通知内容
                .setContentIntent(contentIntent);
        if (soundUri != null) {
            builber.setSound(soundUri);
        } else {
            // Without a custom sound, default sound and vibration replace the earlier vibrate-only
            // defaults.
            builber.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            builber.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        builber.setPriority(Notification.PRIORITY_HIGH);
        final Notification notification = builber.build();
        getNotificationManager().notify(notifyId, notification);
    }


    public void showCustomNotification(Context context, int notifyId, RemoteViews views, boolean isOngoing) {
        NotificationCompat.Builder builbder = createBuilder(context, "yzj_notification_channel_common");
        builbder.setSmallIcon(R.drawable.notify_small_icon)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setOngoing(isOngoing);
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builbder.build();
        } else {
            notification = builbder.build();
            // Expanded layout is set only from Jelly Bean on; both branches build the same way and
            // the collapsed contentView is set afterwards for all versions.
            notification.bigContentView = views;
        }
        notification.contentView = views;
        // Called after build(), so this priority does not reach the notification already built and
        // posted.
        builbder.setPriority(Notification.PRIORITY_MAX);
        getNotificationManager().notify(notifyId, notification);
    }


    /**
     * 公共消息通知.
     */
    @SuppressWarnings("deprecation")
    public void showPushNotification(Context context, PushMessage pushMessage, int resId, boolean bAtForeground) {
        if (bAtForeground) {
            // Only suppressed while in the foreground and viewing the same chat;
            // pushMessage.groupId must be non-null here or this throws.
            if (AppNavigator.isChatActivityOnTop(context) && pushMessage.groupId.equals(UserSettings.getCurrentGroupId())) {
                return; //当前正在查看该会话时，前台不显示通知条
            }
        }
        long now = System.currentTimeMillis();
        long pre = RuntimeState.lastNotifyTime; //上一次通知的时间
        // The time is recorded before any early exit below, so every call counts toward the
        // interval check, even a silent one.
        RuntimeState.lastNotifyTime = now;
        Intent intent = new Intent();
        intent.setClass(context, HomeMainFragmentActivity.class);
        intent.putExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE", pushMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果Activity已启动，直接转到前台
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //以新任务栈的方式打开
        // Gives the intent a fixed data URI so that activity intents for this environment share a
        // single identity.
        intent.setData(Uri.parse("emp" + ConfigHelper.envName + "://embeded")); //虚拟URI，确保任务栈的唯一性
        intent.putExtras(new Bundle());

        // resId is both the request code and the notify id, so pushes with the same resId replace
        // each other's notification and intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, resId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builber = createBuilder(context, "yzj_notification_channel_common");
        Drawable samllDrawable = context.getResources().getDrawable(R.drawable.notify_small_icon);
        int smallIconId = R.drawable.notify_small_icon;
        if (samllDrawable == null) {
            smallIconId = context.getApplicationInfo().icon;
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_large_icon); //通知栏显示所用到的Bitmap

        builber.setLargeIcon(largeIcon).setSmallIcon(smallIconId) //设置小图标
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{0, 250})
                .setLights(Color.GREEN, 300, 1000)
                .setTicker(pushMessage.content)//通知首次出现在通知栏，带上升动画效果的
                .setContentTitle(context.getString(R.string.push_content))//通知标题
                .setContentText(pushMessage.content)//通知内容
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH); // 设置该通知优先级

        // 与上次通知间隔过短时不响铃也不振动
        if (now - pre <= minIntervalMillis) {
            builber.setVibrate(new long[]{0, 0});
            builber.setSound(null);
        } else {
            // User voice and vibration settings are applied only when the client activity is on
            // top; otherwise the defaults set above stay.
            if (AppNavigator.isClientTopActivity(context)) {
                if (UserSettings.isNotifyVoice() || UserSettings.isNotifyVibration()) {
                    if (!UserSettings.isNotifyVibration()) {
                        builber.setVibrate(new long[]{0, 0});
                        builber.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    } else if (!UserSettings.isNotifyVoice()) {
                        builber.setSound(null);
                        builber.setVibrate(new long[]{0, 250});
                    }
                } else {
                    builber.setVibrate(new long[]{0, 0});
                    builber.setSound(null);
                }
            }
        }

        final Notification notification = builber.build();
        // 通过反射设置通知的未读消息数，不支持时忽略
        try {
            Class extraNotificationClz = notification.getClass();
            // get extraNotification
            Field extraNotificationField = extraNotificationClz.getDeclaredField("extraNotification");
            Object extraNotification = extraNotificationField.get(notification);
            // set message count
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            GroupCacheDao groupCacheDao = new GroupCacheDao(context);
            method.invoke(extraNotification, groupCacheDao.getTotalUnreadCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getNotificationManager().notify(resId, notification);
    }

    /**
     * 构建NotificationBuilder.
     */
    abstract NotificationCompat.Builder createBuilder(Context context, String channelName);

    public void postNotification(int id, Notification builder) {
        getNotificationManager().notify(id, builder);
    }

    public void cancelAll() {
        getNotificationManager().cancelAll();
    }

    public void cancelNotification(int id) {
        getNotificationManager().cancel(id);
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void handleIntent(Context context, Intent mmNewIntent) {

    }
}
