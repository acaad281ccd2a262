/*
 * Turns ping, pong and system clock broadcasts into actions on the push connection through the
 * static Logger. The ping action and the time, date and time-zone changes are each logged and then
 * fall through to a single Logger.ping() call. The pong action instead reports a pong timeout and
 * reconnects without pinging.
 */
package com.galvonex.imsdk.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvonex.imsdk.push.Logger;

public class PingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored, so the equals calls below cannot throw.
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
            return;
        }
        else {
            // Any other action does nothing at all.
            return;
        }
        Logger.ping();
    }
}
