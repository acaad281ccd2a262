/*
 * Same mapping as PushDelayReceiver: the delayed-connect action and the system time, date and
 * time-zone changes each pick a PushActions.ActionType. That type's string is logged and
 * Logger.reconnect() follows. Any other action, or a null intent, is ignored.
 */
package com.galvonex.imsdk.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.imsdk.PushActions;
import com.galvonex.imsdk.push.Logger;

public class RemotePushDelayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null){
			return;
		}
		int type = 0;
		// Constant-first equals means a null action falls through to the ignoring branch.
		if ("com.melvenix.android.push.action.connet_delay".equals(intent.getAction())) {
			type = PushActions.ActionType.server_restart;
		} else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
			type = PushActions.ActionType.tips_server;
		}else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
			type = PushActions.ActionType.data_change;
		}else if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())){
			type = PushActions.ActionType.time_changed;
		}else {
			return;
		}
		Logger.logEvent(ContextUtils.getString(type));
		Logger.reconnect();
	}
}
