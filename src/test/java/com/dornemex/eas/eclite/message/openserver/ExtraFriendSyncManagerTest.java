package com.dornemex.eas.eclite.message.openserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.zennonia.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * External contacts sync on the "open" push: only a change time newer than the last sync downloads the
 * contacts file; the sync time moves on and the contact screens are told.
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
