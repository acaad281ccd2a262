package com.dornemex.eas.eclite.message.openserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import com.dornemex.eas.eclite.support.net.NetClient;
import com.melvenix.android.config.ConfigHelper;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.ShareInTest;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.sql.Timestamp;


import backend.StandInServer;

/**
 * Company name refresh on a network-change notice (a time or epoch milliseconds): the company info is asked for
 * only when the notice is newer than the cached time; its name and the notice's time are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoUpdaterTest {

    private static final String PATH = "POST /openaccess/newrest/getNetworkInfo";

    private static int asked(StandInServer server) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.equals(PATH) ? 1 : 0;
        }
        return n;
    }

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewerNoticeStoresTheCompanyNameAndItsTimeAndAnOlderOneAsksNothing() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        NetClient.setEndpoint(server.baseUrl());
        // The stand-in names the caller's team after its account.
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken(
                ShareInTest.account(server, "13800002130").getString("token"));
        int before = asked(server);

        // The system command's time as epoch milliseconds, newer than the cached one.
        AppPrefs.setCompanyInfoUpdateTime("2020-01-01 00:00:00");
        String notice = String.valueOf(Timestamp.valueOf("2020-01-02 00:00:00").getTime());
        new CompanyInfoUpdater(notice).refreshIfExpired(notice);
        for (int i = 0; i < 250 && !notice.equals(AppPrefs.getCompanyInfoUpdateTime()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(notice, AppPrefs.getCompanyInfoUpdateTime());
        assertEquals("13800002130", Me.get().getCurrentCompanyName());

        new CompanyInfoUpdater("2020-01-01 12:00:00").refreshIfExpired("2020-01-01 12:00:00");
        new CompanyInfoUpdater("").refreshIfExpired("");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, asked(server));
    }

    @Test
    public void renamingTheCompanyElsewhereReachesASignedInMembersHomeByPush() throws Exception {
        StandInServer server = AppStart.startServer();
        String phone = "135" + String.format("%08d", System.nanoTime() % 100000000);
        // the admin's other device
        String admin = ShareInTest.account(server, phone).getString("token");
        com.galvonex.im.command.ImConnectionManager.getInstance().resetPort();
        Activity home = ShareInTest.signIn(phone);
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        for (int i = 0; i < 100 && !MarsServiceProxy.getInstance().isConnected(); i++) {
            Thread.sleep(50);
        }
        ShareInTest.ask(server, "openaccess/newrest/team/updateName", admin, "networkId=" + Me.get().open_eid + "&name=Acme+Works");
        for (int i = 0; i < 200 && !"Acme Works".equals(Me.get().getCurrentCompanyName()); i++) {
            AppStart.followFrom(home, 50);
        }
        assertEquals("Acme Works", Me.get().getCurrentCompanyName());
        assertEquals("Acme Works", com.dornemex.emp.config.store.RoleInfoStore.getInstance().getCompanyName());
        com.galvonex.im.command.ImConnectionManager.getInstance().disconnect();
        MarsServiceProxy.getInstance().disconnect();
    }
}
