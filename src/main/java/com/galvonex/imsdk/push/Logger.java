package com.galvonex.imsdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.galvonex.imsdk.push.receiver.RemotePingReceiver;
import com.galvonex.imsdk.push.receiver.RemotePushDelayReceiver;
import com.melvenix.android.util.ContextUtils;

/**
 * Keeps the push link alive and logs its events. start() turns keep-alive on and connects;
 * deactivate() turns it off (optionally dropping the link); ping() sends a ping and waits for a
 * pong; a pong timeout or a reconnect() while active connects again. Its alarms drive it: the ping
 * alarm pings, the pong alarm fires when no pong came in time, and the connect-delay alarm connects
 * again after a connect that could not start (the service process's receivers take them).
 */
public class Logger {

    private static final String TAG = "ImPush";

    private static volatile boolean active = false;
    private static volatile boolean awaitingPong = false;
    private static volatile int pongTimeouts = 0;

    static final String ACTION_PING = "com.melvenix.android.push.action.ping";
    static final String ACTION_PONG = "com.melvenix.android.push.action.pong";
    static final String ACTION_CONNECT_DELAY = "com.melvenix.android.push.action.connet_delay";
    static final long PING_INTERVAL_MS = 4 * 60 * 1000;
    static final long PONG_TIMEOUT_MS = 30 * 1000;
    static final long CONNECT_DELAY_MS = 10 * 1000;

    public static void start() {
        active = true;
        awaitingPong = false;
        log(TAG, "start");
        connect();
        alarm(ACTION_PING, RemotePingReceiver.class, PING_INTERVAL_MS);
    }

    /** Connects; when the link can not start, the connect-delay alarm tries again. */
    private static void connect() {
        if (!PushManager.getInstance().connect()) {
            alarm(ACTION_CONNECT_DELAY, RemotePushDelayReceiver.class, CONNECT_DELAY_MS);
        }
    }

    /** Sets the alarm that sends the action to the receiver after delayMs; a negative delay cancels it. */
    private static void alarm(String action, Class<?> receiver, long delayMs) {
        Context context = ContextUtils.getContext();
        if (context == null) return;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(action).setClass(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (delayMs < 0) {
            alarms.cancel(intent);
        } else {
            alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, intent);
        }
    }

    public static void activate() {
        active = true;
        log(TAG, "activate");
        if (!PushManager.getInstance().isConnected()) {
            connect();
        }
    }

    public static void deactivate(boolean disconnect) {
        active = false;
        awaitingPong = false;
        log(TAG, "deactivate disconnect=" + disconnect);
        alarm(ACTION_PING, RemotePingReceiver.class, -1);
        alarm(ACTION_PONG, RemotePingReceiver.class, -1);
        if (disconnect) {
            PushManager.getInstance().disconnect();
        }
    }

    public static boolean isActive() {
        return active;
    }

    /** Sends a ping while active; the answer must come before the pong alarm fires. */
    public static void ping() {
        if (!active) return;
        if (!PushManager.getInstance().isConnected()) {
            reconnect();
            return;
        }
        awaitingPong = true;
        PushManager.getInstance().ping();
        alarm(ACTION_PONG, RemotePingReceiver.class, PONG_TIMEOUT_MS);
        alarm(ACTION_PING, RemotePingReceiver.class, PING_INTERVAL_MS);
    }

    /** Called by the link when a pong arrives. */
    public static void onPong() {
        awaitingPong = false;
        pongTimeouts = 0;
        alarm(ACTION_PONG, RemotePingReceiver.class, -1);
    }

    public static void onPongTimeout() {
        if (!awaitingPong) return;
        awaitingPong = false;
        pongTimeouts++;
        warn(TAG, "pong timeout #" + pongTimeouts);
        PushManager.getInstance().disconnect();
    }

    public static int getPongTimeouts() {
        return pongTimeouts;
    }

    /** Connects again while active; does nothing once deactivated. */
    public static void reconnect() {
        if (!active) return;
        log(TAG, "reconnect");
        PushManager.getInstance().disconnect();
        connect();
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (PushManager.getInstance().isDebug()) Log.d(TAG, String.valueOf(msg));
    }
}
