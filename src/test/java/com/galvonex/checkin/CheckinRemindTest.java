package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.galvonex.checkin.activity.MobileCheckInManageActivity;
import com.galvonex.checkin.activity.MobileSignReminderActivity;
import com.galvonex.checkin.database.SignRemindDao;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.checkin.helper.SignRemindHelper;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.checkin.receiver.DAttendRemindReceiver;
import com.galvonex.checkin.receiver.RescueAttendReceiver;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * From the check-in settings the reminders screen opens and makes the two default reminders (off); two reminders
     * added there, for this minute and the next, set the alarm at this minute, which posts the notification and sets
     * the alarm at the next one's minute.
     */
    @Test
    public void twoRemindersAddedOnTheScreenNotifyAtTheirMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.startServer();
        AppStart.signInToHome("13800000253", "pw-remind");
        long lastShown = TeamCache.getLastDailyAttendRemindTime();
        TeamCache.setLastDailyAttendRemindTime(0);
        try {
            DailyAttendHomePageActivity home = Robolectric.buildActivity(DailyAttendHomePageActivity.class).setup().get();
            home.findViewById(R.id.btn_attend_settings).performClick();
            Activity settings = Robolectric.buildActivity(MobileCheckInManageActivity.class, shadowOf(home).getNextStartedActivity())
                    .setup().get();
            settings.findViewById(R.id.sign_remind_layout).performClick();
            Activity screen = Robolectric.buildActivity(MobileSignReminderActivity.class, shadowOf(settings).getNextStartedActivity())
                    .setup().get();
            ListView list = (ListView) screen.findViewById(R.id.lv_sign_reminds);
            rows(list, 2);
            // the two defaults, in the order the server took them
            String defaults = list.getItemAtPosition(0) + " " + list.getItemAtPosition(1);
            assertTrue(defaults, defaults.contains("08:30") && defaults.contains("17:30"));

            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.SECOND) > 45) {
                Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
                now = Calendar.getInstance();
            }
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            EditText time = (EditText) screen.findViewById(R.id.et_sign_remind_time);
            for (int minute = 0; minute < 2; minute++) {
                Calendar at = (Calendar) now.clone();
                at.add(Calendar.MINUTE, minute);
                time.setText(String.format(Locale.US, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
                screen.findViewById(R.id.btn_sign_remind_add).performClick();
                rows(list, 3 + minute);
            }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = remindAlarm(alarms);
            assertEquals(now.getTimeInMillis(), alarm.getTriggerAtMs());

            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(manager).getNotification(16));
            assertEquals(now.getTimeInMillis() + 60000, remindAlarm(alarms).getTriggerAtMs());
        } finally {
            SignRemindDao.getInstance().deleteAll();
            TeamCache.setLastDailyAttendRemindTime(lastShown);
            AppNavigator.clearAllUserData(app);
        }
    }

    /** The phone holds a reminder's alarm back into the next minute: the reminder is still posted. */
    @Test
    public void reminderAlarmDeliveredAMinuteLateStillNotifies() throws Exception {
        AppStart.startServer();
        AppStart.signInToHome("13740006002", "secret");
        Calendar now = Calendar.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        long lastShown = TeamCache.getLastDailyAttendRemindTime();
        TeamCache.setLastDailyAttendRemindTime(0);
        try {
            SignRemindNewInfo remind = new SignRemindNewInfo();
            remind.setId("late-remind");
            remind.setRemind(true);
            remind.setRemindTime(String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
            SignRemindDao.getInstance().save(remind);
            DAttendRemindReceiver.scheduleRemindAlarm(app);
            ShadowAlarmManager.ScheduledAlarm alarm = remindAlarm(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)));
            Thread.sleep(60000 - now.get(Calendar.SECOND) * 1000L - now.get(Calendar.MILLISECOND) + 500);

            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(manager).getNotification(16));
        } finally {
            SignRemindDao.getInstance().deleteAll();
            TeamCache.setLastDailyAttendRemindTime(lastShown);
            AppNavigator.clearAllUserData(app);
        }
    }

    /** The reminder receiver's alarm among the app's alarms. */
    private static ShadowAlarmManager.ScheduledAlarm remindAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            android.content.ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (target != null && DAttendRemindReceiver.class.getName().equals(target.getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no reminder alarm");
    }

    /** Runs the main looper until the list shows that many rows. */
    private static void rows(ListView list, int count) throws Exception {
        for (int i = 0; i < 100 && list.getCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getCount());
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
