package com.melvenix.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Auto-answer for the app's call-back: when the phone rings while a headset (wired or Bluetooth)
 * is in use, the call is answered. Needs the ANSWER_PHONE_CALLS permission; without it the call
 * keeps ringing.
 */
public class HeadsetCallStateListener extends PhoneStateListener {

    private final Context context;

    public HeadsetCallStateListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state != TelephonyManager.CALL_STATE_RINGING || !isHeadsetOn()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                if (telecom != null) {
                    telecom.acceptRingingCall();
                }
            } catch (SecurityException e) {
                Log.w("HeadsetCallState", "no permission to answer: " + e.getMessage());
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isHeadsetOn() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn() || am.isBluetoothScoOn());
    }
}
