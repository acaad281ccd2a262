package com.melvenix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that keeps unread counts fresh while the home screen is alive; logout and
 * the home screen stop it.
 */
public class GetUnreadService extends Service {

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, GetUnreadService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
