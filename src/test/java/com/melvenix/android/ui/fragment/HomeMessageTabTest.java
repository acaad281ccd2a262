package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.event.VoiceEvent;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventBusProvider;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** After sign-in the home's message tab shows its title, and a badge with the count once messages are unread. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageTabTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        // ... and the colleague directory its sign-in downloaded goes with this test's database.
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    /** The message tab's cell: the views around the tab title that hold its badge. */
    private static View cell(Activity home, String title) {
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        for (View t : titles) {
            if (t.getId() != R.id.ui_tab_title) {
                continue;
            }
            for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.findViewById(R.id.ui_tab_badge) != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void messageTabShowsItsTitleAndABadgeForUnreadMessages() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity login = AppStart.launch(null, 8000);
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = AppStart.followUntil(login, LoginActivity.class, 20000);
        }
        AppStart.signIn(login, "13800000055", "secret-55");
        Activity home = AppStart.followUntil(login, HomeMainFragmentActivity.class, 30000);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);

        String title = home.getString(R.string.ui_tab_message);
        View cell = cell(home, title);
        assertTrue(AppStart.screen(home), cell != null);
        assertEquals(View.GONE, cell.findViewById(R.id.ui_tab_badge).getVisibility());

        // A chat with three unread messages is stored, and the app announces unread changes.
        Group group = new Group();
        group.groupId = "g-unread";
        group.groupName = "Team";
        GroupCacheDao dao = new GroupCacheDao(home);
        dao.saveGroup(group);
        dao.updateUnreadCount("g-unread", 3);
        EventBusProvider.post(new VoiceEvent());
        AppStart.followFrom(home, 300);

        cell = cell(home, title);
        TextView badge = (TextView) cell.findViewById(R.id.ui_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
