package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.galvonex.checkin.activity.CheckinGroupManageActivity;
import com.galvonex.checkin.homepage.PhotoInnerSignTest;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Check-in settings' "Attendance groups and points": the attendance admin sees the company's group with its points. */
@RunWith(RobolectricTestRunner.class)
public class CheckinGroupsTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adminSeesTheCompanysGroupWithItsPoints() throws Exception {
        AppStart.startServer();
        AppStart.signInToHome("13710003000", "secret"); // an attendance admin (seed checkin.attendAdmins)
        Activity groups = PhotoInnerSignTest.settingsRow(R.id.sign_group_layout, CheckinGroupManageActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.lv_checkin_groups);
        assertTrue(AppStart.screen(groups), ReplyServer.until(() -> list.getAdapter().getCount() > 0));
        // the seed's company, with its fence "HQ" and its Wi-Fi "Office"
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(groups.getString(R.string.checkin_group_row, "Zennonia", 2), list.getAdapter().getItem(0));
    }
}
