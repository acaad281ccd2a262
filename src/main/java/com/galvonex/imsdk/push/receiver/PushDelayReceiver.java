/*
 * Maps a delayed-connect broadcast and the system time, date and time-zone changes to a
 * PushActions.ActionType value. It logs the string ContextUtils.getString gives for that value,
 * then asks Logger to reconnect; unmatched actions are dropped.
 */
package com.galvonex.imsdk.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.imsdk.PushActions;
import com.galvonex.imsdk.push.Logger;

public class PushDelayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null){
			return;
		}
		int type = 0;
		// Comparing the constant first keeps a null action from throwing; a null action simply
		// matches no branch.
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
		// Logging happens before reconnect, and only for a matched action.
		Logger.logEvent(ContextUtils.getString(type));
		Logger.reconnect();
	}
}
