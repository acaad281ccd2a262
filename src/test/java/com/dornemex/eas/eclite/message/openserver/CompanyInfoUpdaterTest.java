package com.dornemex.eas.eclite.message.openserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dornemex.eas.eclite.support.net.NetClient;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.zennonia.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import backend.StandInServer;

/**
 * Company name refresh on a network-change notice: the company info is asked for only when the notice is newer
 * than the cached time, and the time is kept only once a company name came back.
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

    @Test
    public void onlyANewerNoticeAsksTheServer() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        NetClient.setEndpoint(server.baseUrl());
        int before = asked(server);

        AppPrefs.setCompanyInfoUpdateTime("");
        new CompanyInfoUpdater("2020-01-02 00:00:00").refreshIfExpired("2020-01-02 00:00:00");
        for (int i = 0; i < 250 && asked(server) == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, asked(server));
        // The stand-in knows no company: nothing is cached, so the next notice asks again.
        assertEquals("", AppPrefs.getCompanyInfoUpdateTime());

        AppPrefs.setCompanyInfoUpdateTime("2020-01-03 00:00:00");
        new CompanyInfoUpdater("2020-01-02 00:00:00").refreshIfExpired("2020-01-02 00:00:00");
        new CompanyInfoUpdater("").refreshIfExpired("");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, asked(server));
    }
}
