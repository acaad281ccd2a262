package com.galvonex.contact.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.data.config.CompanyConfig;
import com.dornemex.emp.data.config.TokenConfig;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.google.gson.Gson;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.TeamCache;
import com.zennonia.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A login result kept as the session: Me, the token and company caches, then the team's logo asked of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionManagerTest {

    @Test
    public void loginResultFillsMeAndTheCachesAndTheTeamLogoIsFetched() throws Exception {
        AppStart.startServer();
        Me me = Me.get();
        String[] before = {me.orgId, me.openId, me.oId, me.open_eid, me.gNo, me.open_bizId, me.open_name,
                me.open_photoUrl, me.open_gender, me.open_companyName, me.userName};
        int identityBefore = me.identityType;
        String departmentBefore = com.dornemex.emp.data.config.UserInfoConfig.getInstance().department;
        ReplyServer server = new ReplyServer().replyData("openaccess/newrest/findNetworkInfoByEid",
                "{\"networkPhotoUrl\":\"http://logo.example/t.png\",\"networkName\":\"Galvonex\",\"userCount\":\"3\"}");
        try {
            BaseLoginRequest.LoginResult result = new Gson().fromJson("{\"token\":\"ot1\",\"eid\":\"2001\","
                    + "\"openId\":\"o1\",\"orgId\":\"org1\",\"name\":\"Li Lei\",\"companyName\":\"Galvonex\"}",
                    BaseLoginRequest.LoginResult.class);
            LoginSessionManager session = LoginSessionManager.getInstance();
            session.saveLoginInfo(result);
            session.saveToken(result);
            session.saveCompanyInfo(result);

            assertEquals("2001", Me.get().open_eid);
            assertEquals("Li Lei", Me.get().open_name);
            assertEquals("org1", Me.get().orgId);
            assertEquals("ot1", TokenConfig.getInstance().getOpenToken());
            assertEquals("2001", CompanyConfig.getInstance().getEid());

            session.fetchNetworkPhoto();
            long end = System.currentTimeMillis() + 10000;
            while (!"http://logo.example/t.png".equals(TeamCache.getCurrentCompanyLogo())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String asked = server.find("openaccess/newrest/findNetworkInfoByEid");
            assertNotNull(server.requests.toString(), asked);
            assertTrue(asked, asked.contains("2001") && asked.contains("ot1"));
            assertEquals("http://logo.example/t.png", TeamCache.getCurrentCompanyLogo());
        } finally {
            server.stop();
            me.orgId = before[0];
            me.openId = before[1];
            me.oId = before[2];
            me.open_eid = before[3];
            me.gNo = before[4];
            me.open_bizId = before[5];
            me.open_name = before[6];
            me.open_photoUrl = before[7];
            me.open_gender = before[8];
            me.open_companyName = before[9];
            me.userName = before[10];
            me.identityType = identityBefore;
            com.dornemex.emp.data.config.UserInfoConfig.getInstance().department = departmentBefore;
        }
    }
}
