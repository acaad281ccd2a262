package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galvonex.checkin.activity.CheckinGroupSetupActivity;
import com.galvonex.checkin.activity.MobileCheckInManageActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.view.TitleBar;
import com.zennonia.yzj.R;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.checkin.homepage.PhotoInnerSignTest;
import com.zennonia.yzj.AppStart;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The attendance settings screen asks the server for the user's attendance roles and shows the rows they grant; an
 * admin's advanced setup loads and saves.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinManageScreenTest {

    @Test
    public void machineRoleShowsOnlyTheMachineRow() throws Exception {
        ReplyServer server = new ReplyServer().reply("/attendance/getAttendAdminRole.json",
                "{\"success\":true,\"data\":{\"isCanSetAttMachine\":true,\"isCanSetAttPoint\":false,\"isSuperAttAdmin\":false}}");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MobileCheckInManageActivity.launchWithTips(host, false);
            Intent intent = shadowOf(host).getNextStartedActivity();
            MobileCheckInManageActivity page = Robolectric.buildActivity(MobileCheckInManageActivity.class, intent)
                    .setup().get();

            assertNotNull(String.valueOf(server.requests()), server.await("/attendance/getAttendAdminRole.json"));
            for (int i = 0; i < 100 && page.findViewById(R.id.sign_admin_layout).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, page.findViewById(R.id.sign_admin_layout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.sign_normal_layout).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.sign_machine_layout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.sign_group_layout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.sign_more_fuctions_layout).getVisibility());
            assertEquals(page.getString(R.string.mobile_checkin_setting),
                    ((TitleBar) page.findViewById(R.id.titlebar)).getTopTitle());
        } finally {
            server.stop();
            TeamCache.writeBoolean("CAN_SET_ATTMACHINE", false);
            TeamCache.writeBoolean("CAN_SET_ATTPOINT", false);
            TeamCache.writeBoolean("ATTEND_ADMIN_ROLE", false);
        }
    }

    /**
     * The check-in page's settings button opens the screen; its rows show with their labels, and the intelligent
     * check-in switch is saved on the server: the screen opened again shows it on.
     */
    @Test
    public void settingsScreenShowsItsRowsAndSavesTheSwitch() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000254");
        long asked = personalSets(server);
        try {
            DailyAttendHomePageActivity home = Robolectric.buildActivity(DailyAttendHomePageActivity.class).setup().get();
            home.findViewById(R.id.btn_attend_settings).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            MobileCheckInManageActivity page = Robolectric.buildActivity(MobileCheckInManageActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, page.findViewById(R.id.sign_normal_layout).getVisibility());
            TextView remind = (TextView) page.findViewById(R.id.sign_remind_layout);
            assertEquals(page.getString(R.string.checkin_remind_title), remind.getText().toString());
            assertTrue(remind.isShown());
            SwitchCompat intelligent = (SwitchCompat) page.findViewById(R.id.switch_intelligent_sign);
            assertTrue(intelligent.isShown());
            assertFalse(intelligent.isChecked());
            // the page's own load has answered before the tap, as a user's tap comes after the page shows its
            // setting; an answer after the tap would turn the switch back and save that
            for (int i = 0; i < 100 && personalSets(server) < asked + 1; i++) {
                Thread.sleep(50);
            }
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            intelligent.performClick();
            // the page's load and the switch's save have reached the server before the page opens again
            for (int i = 0; i < 100 && personalSets(server) < asked + 2; i++) {
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            MobileCheckInManageActivity again = Robolectric.buildActivity(MobileCheckInManageActivity.class, intent).setup().get();
            SwitchCompat shown = (SwitchCompat) again.findViewById(R.id.switch_intelligent_sign);
            for (int i = 0; i < 100 && !shown.isChecked(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shown.isChecked());
        } finally {
            CheckinTests.signOut();
        }
    }

    /**
     * The switch cached on from an earlier session while the server has it off: the page's load turns it off and
     * sends nothing back to the server.
     */
    @Test
    public void loadedSettingCorrectsTheSwitchWithoutSavingIt() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13740005001");
        UserSettings.setIntelligentCheckIn(true);
        try {
            int sent = server.requests().size();
            MobileCheckInManageActivity page = Robolectric.buildActivity(MobileCheckInManageActivity.class).setup().get();
            SwitchCompat intelligent = (SwitchCompat) page.findViewById(R.id.switch_intelligent_sign);
            for (int i = 0; i < 100 && intelligent.isChecked(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(intelligent.isChecked());
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(String.valueOf(server.requests()), 1, server.requests().subList(sent, server.requests().size())
                    .stream().filter(r -> r.endsWith("attendance/personalSet.json")).count());
        } finally {
            UserSettings.setIntelligentCheckIn(false);
            CheckinTests.signOut();
        }
    }

    /** An attendance admin's advanced setup row opens the setup, which loads; what it saves is what loads next. */
    @Test
    public void adminsAdvancedSetupLoadsAndSaves() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000009");
        try {
            DailyAttendHomePageActivity home = Robolectric.buildActivity(DailyAttendHomePageActivity.class).setup().get();
            home.findViewById(R.id.btn_attend_settings).performClick();
            MobileCheckInManageActivity page = Robolectric.buildActivity(MobileCheckInManageActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            View row = page.findViewById(R.id.sign_sign_adv_set_layout);
            for (int i = 0; i < 100 && !row.isShown(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            row.performClick();
            Intent open = shadowOf(page).getNextStartedActivity();
            CheckinGroupSetupActivity setup = loaded(Robolectric.buildActivity(CheckinGroupSetupActivity.class, open).setup().get());
            CompoundButton photo = (CompoundButton) setup.findViewById(R.id.cb_checkin_setup_photo_inner);
            assertFalse(photo.isChecked());
            photo.setChecked(true);
            setup.findViewById(R.id.btn_checkin_setup_save).performClick();
            TextView status = (TextView) setup.findViewById(R.id.tv_checkin_setup_status);
            for (int i = 0; i < 100 && !status.getText().toString().equals(setup.getString(R.string.checkin_setup_saved)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(setup.getString(R.string.checkin_setup_saved), status.getText().toString());
            CheckinGroupSetupActivity again = loaded(Robolectric.buildActivity(CheckinGroupSetupActivity.class, open).setup().get());
            assertTrue(((CompoundButton) again.findViewById(R.id.cb_checkin_setup_photo_inner)).isChecked());
        } finally {
            PhotoInnerSignTest.save(false); // the company's switch off again, as the run's other tests find it
            CheckinTests.signOut();
            TeamCache.writeBoolean("CAN_SET_ATTMACHINE", false);
            TeamCache.writeBoolean("CAN_SET_ATTPOINT", false);
            TeamCache.writeBoolean("ATTEND_ADMIN_ROLE", false);
        }
    }

    /** The setup screen once its load has answered (its Save enabled). */
    private static CheckinGroupSetupActivity loaded(CheckinGroupSetupActivity setup) throws Exception {
        for (int i = 0; i < 100 && !setup.findViewById(R.id.btn_checkin_setup_save).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((TextView) setup.findViewById(R.id.tv_checkin_setup_status)).getText().toString(),
                setup.findViewById(R.id.btn_checkin_setup_save).isEnabled());
        return setup;
    }

    private static long personalSets(StandInServer server) {
        return server.requests().stream().filter(r -> r.endsWith("attendance/personalSet.json")).count();
    }
}
