/*
 * When the auto-answer setting is on, registers a HeadsetCallStateListener for call-state changes
 * and starts a thread that unregisters it after 35 seconds. stopListening removes the current
 * listener and always calls StateReset.reset, whether or not a listener was registered.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melvenix.android.data.StateReset;
import com.melvenix.android.data.prefs.UserSettings;

public class PhoneStateHelper {
	private static HeadsetCallStateListener phoneListener;

	/**
	 * 手机来电监听
	 * 
	 * @param context
	 */
	public static void startListening(final Context context) {

		if (UserSettings.isAutoAnswer()) {
			TelephonyManager phoneStateManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (phoneStateManager != null) {
				// Unregisters any earlier listener before replacing the reference, so only the
				// newest listener remains registered for stopListening to remove.
				if (phoneListener != null) {
					phoneStateManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
				}
				phoneListener = new HeadsetCallStateListener(context);
				phoneStateManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
			// The timed stop is scheduled whenever auto-answer is on, even when no
			// TelephonyManager was found.
			stopListeningDelayed(context, 35000L);
		}
	}

	/**
	 * 停止使用:如果有手机来电监听,取消监听
	 * 
	 * @param context
	 */
	public static void stopListening(final Context context) {
		TelephonyManager phoneStateManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneStateManager != null && phoneListener != null) {
			phoneStateManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		StateReset.reset();
	}

	/**
	 * @param context
	 * @param delayInMillis
	 *            延迟多久,毫秒
	 */
	public static void stopListeningDelayed(final Context context, final long delayInMillis) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(delayInMillis);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// The call sits in finally, so an interrupted sleep still stops listening,
					// only earlier than planned.
					stopListening(context);
				}
			}
		}).start();
	}
}
