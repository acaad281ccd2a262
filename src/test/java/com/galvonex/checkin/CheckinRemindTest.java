package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvonex.checkin.database.SignRemindDao;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.checkin.helper.SignRemindHelper;
import com.galvonex.checkin.receiver.DAttendRemindReceiver;
import com.galvonex.checkin.receiver.RescueAttendReceiver;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.TeamCache;
import com.zennonia.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Check-in reminders: the two default reminders, a reminder's alarm and notification, the nightly rescue alarm. */
@RunWith(RobolectricTestRunner.class)
public class CheckinRemindTest {

    @Test
    public void defaultRemindersAreAddedAtHalfPastEightAndFiveOnWeekdays() throws Exception {
        ReplyServer server = new ReplyServer().reply("/config/remind/set_remind", "{\"success\":true,\"data\":{\"id\":\"r9\"}}");
        try {
            final List<SignRemindNewInfo> added = new ArrayList<>();
            SignRemindHelper.createDefaultReminds(new SignRemindHelper.RemindOpCallback() {
                @Override
                public void onRemindOpFailed(int opType, SignRemindNewInfo remind, String errorMsg) {
                }

                @Override
                public void onRemindOpDone(int opType, SignRemindNewInfo remind, List<SignRemindNewInfo> allReminds) {
                    added.add(remind);
                }
            });
            for (int i = 0; i < 100 && added.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, added.size());
            assertEquals("r9", added.get(0).getId());
            List<String> bodies = new ArrayList<>();
            for (String request : server.requests()) {
                if (request.contains("/config/remind/set_remind")) {
                    bodies.add(URLDecoder.decode(request, "UTF-8"));
                }
            }
            assertEquals(2, bodies.size());
            String both = bodies.toString();
            assertTrue(both, both.contains("remindTime=08:30") && both.contains("remindTime=17:30"));
            assertTrue(both, bodies.get(0).contains("remindWeekDate=62") && bodies.get(1).contains("remindWeekDate=62"));
            assertTrue(both, bodies.get(0).contains("operateType=0"));
        } finally {
            server.stop();
        }
    }

    /** A reminder set (on the server) for this minute sets the alarm at this minute, which posts the notification. */
    @Test
    public void reminderSetForAMinuteNotifiesAtThatMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckinTests.signIn(AppStart.startServer(), "13800000253");
        long lastShown = TeamCache.getLastDailyAttendRemindTime();
        TeamCache.setLastDailyAttendRemindTime(0);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.SECOND) > 50) {
            Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
            now = Calendar.getInstance();
        }
        final SignRemindNewInfo remind = new SignRemindNewInfo();
        remind.setRemind(true);
        remind.setRemindTime(String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        remind.setRemindWeekDate(SignRemindNewInfo.EVERY_DAY);
        final List<SignRemindNewInfo> added = new ArrayList<>();
        SignRemindHelper.submitRemind(remind, 0, new SignRemindHelper.RemindOpCallback() {
            @Override
            public void onRemindOpFailed(int opType, SignRemindNewInfo r, String errorMsg) {
            }

            @Override
            public void onRemindOpDone(int opType, SignRemindNewInfo r, List<SignRemindNewInfo> allReminds) {
                added.add(r);
            }
        });
        try {
            for (int i = 0; i < 100 && added.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, added.size());
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                    .getNextScheduledAlarm();
            assertEquals(DAttendRemindReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            assertEquals(now.getTimeInMillis(), alarm.getTriggerAtMs());

            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(manager).getNotification(16);
            assertNotNull(shown);
            assertNotNull(shown.contentIntent);
        } finally {
            SignRemindDao.getInstance().delete4(remind);
            TeamCache.setLastDailyAttendRemindTime(lastShown);
            CheckinTests.signOut();
        }
    }

    @Test
    public void rescueAlarmIsSetForTenPmChinaTimeEveryDay() {
        Application app = RuntimeEnvironment.getApplication();
        RescueAttendReceiver.scheduleDailyAlarm(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RescueAttendReceiver.class.getName(), fired.getComponent().getClassName());
    }
}
