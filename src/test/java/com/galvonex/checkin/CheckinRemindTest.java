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

/** Check-in reminders: the two default reminders, the reminder alarm's notification, the nightly rescue alarm. */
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

    @Test
    public void reminderAlarmPostsTheCheckinNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long lastShown = TeamCache.getLastDailyAttendRemindTime();
        TeamCache.setLastDailyAttendRemindTime(0);
        // A reminder set at this minute and the next, so the alarm finds one whenever it lands.
        List<SignRemindNewInfo> reminds = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            SignRemindNewInfo remind = new SignRemindNewInfo();
            remind.setId("test-remind-" + i);
            remind.setRemind(true);
            remind.setRemindTime(String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
            remind.setRemindWeekDate(SignRemindNewInfo.EVERY_DAY);
            SignRemindDao.getInstance().save(remind);
            reminds.add(remind);
            now.add(Calendar.MINUTE, 1);
        }
        try {
            app.sendBroadcast(new Intent(app, DAttendRemindReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(manager).getNotification(16);
            assertNotNull(shown);
            assertNotNull(shown.contentIntent);
        } finally {
            for (SignRemindNewInfo remind : reminds) {
                SignRemindDao.getInstance().delete4(remind);
            }
            TeamCache.setLastDailyAttendRemindTime(lastShown);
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
