/*
 * Broadcast receiver that does nothing on receipt except write one debug log line under the tag
 * "CheckinReceiver".
 */
package com.galvonex.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvonex.logsdk.LogUtil;

public class CustomShortCutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("CheckinReceiver", "on short cut created");
    }
}
