package com.melvenix.android.ui.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

public final class ChannelNotifier extends AbstractNotifier {

    /**
     * Resolved once when the class loads; it becomes the user-visible channel name.
     */
    private static String channelName = ContextUtils.getString2(R.string.app_name);

    @RequiresApi(api = Build.VERSION_CODES.O)
    ChannelNotifier() {
        createChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // The id must equal the one passed to createBuilder; once a channel exists, the system
        // keeps its importance and light settings on later creates.
        NotificationChannel channel = new NotificationChannel("yzj_notification_channel_common", channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.setShowBadge(true);
        getNotificationManager().createNotificationChannel(channel);
    }

    @Override
    public void cancelAll() {
        getNotificationManager().cancelAll();
    }


    @Override
    public NotificationCompat.Builder createBuilder(Context context, String channelName) {
        // Here channelName is actually the channel id, not the display name.
        return new NotificationCompat.Builder(context, channelName);

    }

}
