package com.galvonex.meeting.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.galvonex.meeting.audio.route.VoiceCallHandler;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Incoming meeting calls: the call handlers are registered at start; a call that rings is kept as
 * the current call and shown as a notification (silent when its room asked not to ring) until it
 * ends.
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private static final String CHANNEL_ID = "meeting_call";
    private static final String SILENT_CHANNEL_ID = "meeting_call_silent";
    private static final int NOTIFY_ID = 0x6d63;

    private boolean initialized;
    private IMeetingCalling currentCalling;
    private final Set<String> mutedRooms = new HashSet<>();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        MeetingContextHolder.getHandlerRegistry().register(new VoiceCallHandler());
    }

    public synchronized void setMuteRing(String roomId, boolean muteRing) {
        if (muteRing) {
            mutedRooms.add(roomId);
        } else {
            mutedRooms.remove(roomId);
        }
    }

    public synchronized IMeetingCalling getCurrentCalling() {
        return currentCalling;
    }

    public void ring(IMeetingCalling calling) {
        boolean silent;
        synchronized (this) {
            currentCalling = calling;
            silent = mutedRooms.contains(calling.getRoomId());
        }
        Context context = ContextUtils.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = silent ? SILENT_CHANNEL_ID : CHANNEL_ID;
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.meeting_calling_channel), NotificationManager.IMPORTANCE_HIGH);
            if (silent) {
                channel.setSound(null, null);
                channel.enableVibration(false);
            }
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentText(calling.getContent(context))
                .setOnlyAlertOnce(silent);
        if (!silent && Build.VERSION.SDK_INT < 26) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** The call of this room ended (or was answered elsewhere): its prompt goes away. */
    public void dismiss(String roomId) {
        synchronized (this) {
            if (currentCalling == null || !roomId.equals(currentCalling.getRoomId())) {
                return;
            }
            currentCalling = null;
        }
        NotificationManager manager = (NotificationManager) ContextUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFY_ID);
    }
}
