/*
 * Listens for the platform connectivity-change broadcast and for a custom connect-success action,
 * and logs whether the device is now online. When it is online, check-ins stored offline are
 * resent on a separate thread. The custom action is also relayed as a second broadcast, whatever
 * the connectivity check found.
 */
package com.dornemex.eas.eclite.support.net.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.checkin.homepage.signin.SignInHelper;
import com.galvonex.logsdk.LogUtil;

/**
 * 功能：this class is a receiver which can listen network state changes
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private final static String TAG = NetworkStateReceiver.class.getSimpleName();

	public static Boolean isNetworkConnected() {
		return ContextUtils.NetworkUtils.isNetworkConnected2();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with no action are ignored rather than treated as a connectivity change.
		if (intent == null || intent.getAction() == null) {
			return;
		}

		String action = intent.getAction();
		if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)
				|| action.equalsIgnoreCase("com.dornemex.network.connect.success")) {
			LogUtil.info(TAG, "[" + action + "]网络状态改变.");
			if (!ContextUtils.NetworkUtils.isNetworkConnected2()) {
				LogUtil.info(TAG, "没有网络连接.");
			} else {
				LogUtil.info(TAG, "网络连接成功.");
				// Check-ins kept while offline are sent again now that the network is back.
				final Context app = context.getApplicationContext();
				new Thread(new Runnable() {
					@Override
					public void run() {
						SignInHelper.resendOfflineSigns(app);
					}
				}).start();
			}

			// Relayed even when the check above found no connection; the platform connectivity
			// action is never relayed.
			if (action.equalsIgnoreCase("com.dornemex.network.connect.success")) {
				Intent netStateIntent = new Intent("com.dornemex.xt.net_state");
				context.sendBroadcast(netStateIntent);
			}
		}
	}
}
