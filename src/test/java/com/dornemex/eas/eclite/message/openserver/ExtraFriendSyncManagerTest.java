package com.dornemex.eas.eclite.message.openserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.ExtraFrendContactActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/**
 * External contacts sync on the "open" push: only a change time newer than the last sync downloads the
 * contacts file; the sync time moves on and the contact screens are told. The long link sends the push at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraFriendSyncManagerTest {

    private static int downloads(StandInServer server) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.endsWith("/openaccess/extcontact/getextpersonsbyupdatetime") ? 1 : 0;
        }
        return n;
    }

    private static int told(Application app) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += "define_extcontact_add_friend".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void onlyANewerChangeTimeDownloadsAndMovesTheSyncTime() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        ExtraFriendSyncManager sync = ExtraFriendSyncManager.getInstance(app);
        UserSettings.setExtFriendUpdateTime("2020-01-02 00:00:00");
        int before = downloads(server);

        sync.updateIfNeeded("2020-01-01 00:00:00");
        assertEquals(before, downloads(server));
        assertEquals(0, told(app));

        sync.updateIfNeeded("2020-01-03 00:00:00");
        assertEquals(before + 1, downloads(server));
        assertEquals(1, told(app));
        assertEquals("2020-01-03 00:00:00", UserSettings.getExtFriendUpdateTime());
    }

    /** At a phone's size (720x1280): the list shows its search box and rows on screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void afterSignInTheLongLinksOpenCommandBringsTheSeedsOutsideFriendsToTheirList() throws Exception {
        StandInServer server = AppStart.startServer();
        ImConnectionManager.getInstance().resetPort();
        try {
            AppStart.signInToHome("13800003381", "secret");
            assertTrue(ReplyServer.until(() -> downloads(server) > 0 && !UserSettings.getExtFriendUpdateTime().isEmpty()));
            Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
            tab.findViewById(R.id.tv_contact_extfriends).performClick();
            Intent opened = shadowOf(tab).peekNextStartedActivityForResult().intent;
            Activity friends = AppStart.followUntil(tab, ExtraFrendContactActivity.class, 10000);
            ListView list = (ListView) friends.findViewById(R.id.lv_cloudhub_all);
            assertTrue(AppStart.screen(friends), ReplyServer.until(() -> list.getAdapter() != null && list.getAdapter().getCount()
                    - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3));
            assertEquals("Anna Kern", ((PersonDetail) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
            assertTrue(AppStart.screen(friends), ReplyServer.until(() -> list.getChildCount() > list.getHeaderViewsCount()));
            assertTrue(onScreen(friends.findViewById(R.id.txtSearchedit)));
            assertTrue(onScreen(list.getChildAt(list.getHeaderViewsCount())));
            // a friend tapped opens their details
            list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
            shadowOf(tab).receiveResult(opened, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
            Activity details = AppStart.followUntil(tab, XTUserInfoFragmentNewActivity.class, 5000);
            assertTrue(AppStart.screen(details), details instanceof XTUserInfoFragmentNewActivity);
            assertEquals(AppStart.screen(details), "Anna Kern", ((TextView) details.findViewById(R.id.tv_userinfo_name)).getText().toString());
        } finally {
            ImConnectionManager.getInstance().disconnect();
            MarsServiceProxy.getInstance().disconnect();
            AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        }
    }

    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0;
    }

    @Test
    public void newFriendRequestCountIsNeverNegativeAndOnlyAChangeIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        ExtraFriendSyncManager.setNewFriendCount(3);
        ExtraFriendSyncManager.setNewFriendCount(3);
        ExtraFriendSyncManager.setNewFriendCount(-2);

        assertEquals(0, UserSettings.getExtApplyCount());
        int announced = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            announced += "dfine_extcontact_apply_no_change".equals(i.getAction()) ? 1 : 0;
        }
        assertEquals(2, announced);
    }
}
