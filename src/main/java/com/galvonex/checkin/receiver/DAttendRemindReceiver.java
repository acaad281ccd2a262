/*
 * Keeps one wake-up alarm for daily attendance reminders and shows a check-in notification when
 * that alarm fires on a reminder minute. scheduleRemindAlarm reads every stored reminder and finds
 * the earliest enabled "hour:minute" time at or after a start minute. It then sets a single
 * RTC_WAKEUP alarm whose intent carries that time as "remindAt", or cancels the alarm when no
 * reminder qualifies. onReceive schedules the next alarm before anything else. It then checks
 * whether a reminder exists for the fired minute and shows the notification at most once per
 * minute, using a last-remind time kept in TeamCache. Notification id 16 is used by both showing
 * and cancelling.
 */
package com.galvonex.checkin.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.notify.NotifierManager;
import com.galvonex.checkin.activity.MobileCheckInActivity;
import com.galvonex.checkin.database.SignRemindDao;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.helper.SignRemindHelper;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.common.util.DateUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.ui.activity.focuspush.FocusPushTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class DAttendRemindReceiver extends BroadcastReceiver {

    /**
     * Removes the notification posted under id 16, the id that showCheckinNotification uses.
     */
    public static void cancelCheckinNotification() {
        NotifierManager.getInstance().cancelNotification(16);
    }

    public static void showCheckinNotification(Context context) {
        // The tap target depends on the check-in mode. Both activities get the extras
        // "mobileCheckInFrom" = "MS" and "autosign" = true.
        final boolean isNewCheckinMode= CheckinUtils.isNewCheckinMode();
        Intent intent = new Intent(context, isNewCheckinMode ?
                DailyAttendHomePageActivity.class : MobileCheckInActivity.class);
        // NEW_TASK lets the activity start from a non-activity context such as a receiver's.
        // CLEAR_TOP reuses an existing instance of the activity and drops the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mobileCheckInFrom", "MS");
        intent.putExtra("autosign", true);
        NotifierManager.getInstance().showNotification(
                context,
                16,
                R.drawable.notify_small_icon,
                R.drawable.notify_sign_large_icon,
                context.getString(R.string.mobileSign_startWork_hint),
                intent,
                Uri.parse("android.resource://" + context.getPackageName()
                        + "/" + R.raw.sign_remind));
    }

    /**
     * True only when both times have the same local minute-of-hour and lie under 60 s apart. For
     * example, 9:00:10 and 9:00:50 match, but 9:00:50 and 9:01:10 do not, even though they are 20
     * s apart.
     */
    public boolean isSameMinute(long t1, long t2) {
        return (new Date(t1).getMinutes() == new Date(t2).getMinutes())
                && Math.abs(t1 - t2) < 60 * 1000;
    }

    /**
     * Sets the alarm at the next enabled reminder's minute, from this minute on (a reminder set for the
     * minute now running fires at once); with no enabled reminder the alarm is cancelled.
     */
    public static void scheduleRemindAlarm(Context context) {
        scheduleRemindAlarm(context, 0);
    }

    /** The same, from the minute that is fromMinute minutes after this one. */
    private static void scheduleRemindAlarm(Context context, int fromMinute) {
        // The start is truncated to a whole minute so that a reminder for the current minute does
        // not count as already past.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        from.add(Calendar.MINUTE, fromMinute);
        long next = 0;
        for (SignRemindNewInfo remind : SignRemindDao.getInstance().queryAll()) {
            // A null time becomes an empty array and is skipped, as is any time that does not
            // split into exactly two parts. A part that is not a number makes parseInt throw.
            String[] hm = remind.getRemindTime() == null ? new String[0] : remind.getRemindTime().split(":");
            if (!remind.isRemind() || hm.length != 2) {
                continue;
            }
            Calendar at = (Calendar) from.clone();
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
            at.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
            // A time earlier than the start moves to the next day. With a start of 14:31, a 09:00
            // reminder becomes tomorrow at 09:00, while a 14:31 reminder stays today and fires at
            // once.
            if (at.before(from)) {
                at.add(Calendar.DAY_OF_YEAR, 1);
            }
            // next == 0 means no candidate has been found yet, so the first valid time is taken
            // and later ones replace it only if they are earlier.
            if (next == 0 || at.getTimeInMillis() < next) {
                next = at.getTimeInMillis();
            }
        }
        // The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
        // its "remindAt" extra, so each call replaces the previous alarm instead of adding one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, DAttendRemindReceiver.class)
                .putExtra("remindAt", next), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // No enabled reminder means the pending alarm is cancelled rather than left to fire.
        if (next == 0) {
            alarmManager.cancel(operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, operation);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The value is 0 when the alarm carried no reminder time, and then the current time is
        // used below.
        long remindAt = intent.getLongExtra("remindAt", 0);
        // The next alarm is set first, from the next minute, whether or not this one finds a reminder.
        scheduleRemindAlarm(context, 1);
        Calendar calendar = Calendar.getInstance();
        // The key is built from the local hour and minute the alarm was set for, so an alarm
        // delivered late still finds its reminder.
        if (remindAt > 0) {
            calendar.setTimeInMillis(remindAt);
        }
        String key = FocusPushTimeUtils.getTimeKey(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        LogUtil.debug("DAttendAlarmManager", "收到提醒：" + DateUtils.format(calendar.getTime()));
        if (!SignRemindHelper.hasRemindAtTime(key)) {
            return;
        }

        // lastTime == 0 means no notification has been shown yet. Otherwise a second delivery in
        // the same minute is suppressed: a notification at 8:30:05 blocks another at 8:30:40 but
        // not one at 8:31:00.
        long lastTime = TeamCache.getLastDailyAttendRemindTime();
        long currentTime = System.currentTimeMillis();
        if(lastTime == 0 || !isSameMinute(currentTime, lastTime)){
            showCheckinNotification(context);
            TeamCache.setLastDailyAttendRemindTime(currentTime);
        }

    }

}
