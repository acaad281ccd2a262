/*
 * A repeating daily wake-up alarm set for 22:00 in GMT+8 triggers a reload of the check-in home
 * page data through HomePageManager.loadData(null). The receiver only logs the time before
 * reloading.
 */
package com.galvonex.checkin.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.ui.utils.DateFormatter;
import com.galvonex.checkin.homepage.HomePageManager;
import com.galvonex.logsdk.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 抢救未补签数据接收器
 */
public class RescueAttendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("RescueAttendReceiver","received push at:"+ DateFormatter.formatTime(new Date(System.currentTimeMillis())));
        HomePageManager.getInstance().loadData(null);
    }

    public static void scheduleDailyAlarm(Context context){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The time zone is changed after the current instant is set, so the hour, minute, second
        // and millisecond fields below are GMT+8 fields whatever the device zone is. If 22:00 has
        // already passed today, the trigger lies in the past, and AlarmManager fires such an alarm
        // right away.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, 22);///设置时间
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long setTimeInMill = calendar.getTimeInMillis();
        LogUtil.debug("RescueAttendReceiver","setTime:"+ DateFormatter.formatTime(new Date(setTimeInMill)));
        Intent myIntent = new Intent(context, RescueAttendReceiver.class);
        // An identical intent with request code 0 yields the same PendingIntent, and setRepeating
        // replaces any alarm already set for it, so repeated calls keep a single daily alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, setTimeInMill, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
