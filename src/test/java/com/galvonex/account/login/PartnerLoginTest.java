package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.emp.data.config.TokenConfig;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.CirrusCloudLoginFragment;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The partner-account page of the login screen: its sign-in names the partner account type; a refused
 * sign-in keeps no session.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerLoginTest {

    @Test
    public void partnerSignInSendsItsAccountTypeAndARefusalKeepsNoSession() throws Exception {
        AppStart.startServer();
        // The server's refusal: a wrong-password envelope (its fields follow, and replace, the success ones).
        ReplyServer server = new ReplyServer().replyData("openaccess/user/login",
                "null,\"success\":false,\"errorCode\":1004,\"error\":\"wrong password\"");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                    .putExtra("extra_show_fagment", CirrusCloudLoginFragment.class.getSimpleName());
            Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            // a refused sign-in keeps no token of its own
            String tokenBefore = TokenConfig.getInstance().getOpenToken();
            AppStart.signIn(login, "partner01", "secret1");

            long end = System.currentTimeMillis() + 10000;
            while (server.find("openaccess/user/login") == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            String asked = server.find("openaccess/user/login");
            assertNotNull(server.requests.toString(), asked);
            assertTrue(asked, asked.contains("\"accountType\":\"youshang\"") && asked.contains("partner01"));
            assertEquals(tokenBefore, TokenConfig.getInstance().getOpenToken());
            assertFalse(login.isFinishing());
        } finally {
            server.stop();
        }
    }
}
