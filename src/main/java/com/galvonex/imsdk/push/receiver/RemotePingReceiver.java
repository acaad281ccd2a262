/*
 * Same dispatch as PingReceiver: ping and clock-change broadcasts are logged and then followed by
 * one Logger.ping(). The pong action reports a timeout and reconnects instead. Its log lines use
 * the "PingReceiver" tag, so they read the same as those from that receiver.
 */
package com.galvonex.imsdk.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvonex.imsdk.push.Logger;

public class RemotePingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards the equals calls below against a null intent or action.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("com.melvenix.android.push.action.ping")) {
            Logger.log("PingReceiver", "ACTION_PING_DELAY");
        } else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            Logger.log("PingReceiver", "ACTION_TIME_CHANGED");
        } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            Logger.log("PingReceiver", "ACTION_DATE_CHANGED");
        } else if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            Logger.log("PingReceiver", "ACTION_TIMEZONE_CHANGED");
        } else if (intent.getAction().equals("com.melvenix.android.push.action.pong")) {
            Logger.log("PingReceiver", "ACTION_PONG_DELAY");
            Logger.onPongTimeout();
            Logger.reconnect();
            // Returning here skips the trailing ping, so a pong never triggers a new ping.
            return;
        }
        else {
            return;
        }
        Logger.ping();
    }
}
