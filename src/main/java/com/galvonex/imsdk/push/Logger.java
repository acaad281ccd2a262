package com.galvonex.imsdk.push;

import android.util.Log;

/**
 * Keeps the push link alive and logs its events. start() turns keep-alive on and connects;
 * deactivate() turns it off (optionally dropping the link); ping() sends a ping and waits for a
 * pong; a pong timeout or a reconnect() while active connects again.
 */
public class Logger {

    private static final String TAG = "ImPush";

    private static volatile boolean active = false;
    private static volatile boolean awaitingPong = false;
    private static volatile int pongTimeouts = 0;

    public static void start() {
        active = true;
        awaitingPong = false;
        log(TAG, "start");
        PushManager.getInstance().connect();
    }

    public static void activate() {
        active = true;
        log(TAG, "activate");
        if (!PushManager.getInstance().isConnected()) {
            PushManager.getInstance().connect();
        }
    }

    public static void deactivate(boolean disconnect) {
        active = false;
        awaitingPong = false;
        log(TAG, "deactivate disconnect=" + disconnect);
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
    }

    /** Called by the link when a pong arrives. */
    public static void onPong() {
        awaitingPong = false;
        pongTimeouts = 0;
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
        PushManager.getInstance().connect();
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
