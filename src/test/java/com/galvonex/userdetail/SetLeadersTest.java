package com.galvonex.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.activity.EstablishLeaderActivity;
import com.melvenix.android.ui.activity.EstablishLeaderTest;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** Set leaders, from the personal settings: the department's leader by default, two added, one removed, kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetLeadersTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void setLeadersAddsTwoFromThePickerAndRemovesOneConfirmed() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome("13600006001", "secret");
        SchemeRouter.openScheme(home, "cloudhub://personalsetting", null);
        Activity settings = AppStart.followUntil(home, SetProfileActivity.class, 5000);
        Activity leaders = open(settings, "[Zhou Min Default]");

        leaders.findViewById(R.id.ll_footer_addLeader).performClick();
        Activity picker = AppStart.followUntil(leaders, PersonContactsSelectActivity.class, 10000);
        ListView people = (ListView) picker.findViewById(R.id.lv_select_persons);
        assertTrue(ReplyServer.until(() -> rows(people).contains("Lucy Wang")));
        people.performItemClick(null, rows(people).indexOf("Li Lei"), 0);
        people.performItemClick(null, rows(people).indexOf("Lucy Wang"), 0);
        picker.findViewById(R.id.confirm_btn).performClick();
        shadowOf(leaders).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(leaders(leaders).toString(), ReplyServer.until(() -> leaders(leaders).toString().equals("[Zhou Min Default, Li Lei, Lucy Wang]")));

        ((EstablishLeaderActivity) leaders).getTitleBar().getTopRightBtn().performClick();
        delete(leaders, "Li Lei", R.id.mydialog_btn_left);
        assertFalse(server.requests().toString(), server.requests().toString().contains("leader/remove"));
        delete(leaders, "Li Lei", R.id.mydialog_btn_right);
        assertTrue(leaders(leaders).toString(), ReplyServer.until(() -> leaders(leaders).size() == 2));

        leaders.finish();
        open(settings, "[Zhou Min Default, Lucy Wang]");
    }

    /** Taps the settings' Set leaders row; answers the screen once it lists the leaders expected. */
    private static Activity open(Activity settings, String expected) throws Exception {
        View row = settings.findViewById(R.id.set_profile_leaders);
        assertEquals(settings.getString(R.string.contact_setting_parents), ((TextView) row).getText().toString());
        assertTrue(row.isShown() && row.getBottom() <= settings.getWindow().getDecorView().getHeight());
        row.performClick();
        Activity leaders = AppStart.followUntil(settings, EstablishLeaderActivity.class, 5000);
        assertTrue(leaders(leaders) + " " + AppStart.startServer().requests(), ReplyServer.until(() -> leaders(leaders).toString().equals(expected)));
        return leaders;
    }

    /** Taps the leader's Delete, then the confirm dialog's button. */
    private static void delete(Activity leaders, String name, int button) throws Exception {
        ListView list = (ListView) leaders.findViewById(R.id.lv_leader);
        leaders(leaders);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.ui_leader_name);
            if (text != null && name.equals(text.getText().toString())) {
                assertTrue(row.findViewById(R.id.ui_leader_delete).isShown());
                row.findViewById(R.id.ui_leader_delete).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertTrue(ReplyServer.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static List<String> leaders(Activity screen) {
        return EstablishLeaderTest.names((ListView) screen.findViewById(R.id.lv_leader));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }
}
