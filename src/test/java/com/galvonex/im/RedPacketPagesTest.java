package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppPageTest;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Red packets open the stand-in's plain pages of the red packet payment service: a colleague's red packet message
 * tapped in the chat, and the links to a packet's details and to the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPagesTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** The web screen the screen opens; answers the page it loads, fetched as its web view does. */
    private static String page(Activity from, String path) throws Exception {
        Activity web = AppStart.followUntil(from, NewsWebViewActivity.class, 10000);
        String url = shadowOf(LightAppPageTest.web(web)).getLastLoadedUrl();
        assertTrue(url, url.contains("/redpacket/" + path));
        return IOUtils.toString(new URL(url), StandardCharsets.UTF_8);
    }

    @Test
    public void aColleaguesRedPacketTappedInTheChatOpensItsStandInPage() throws Exception {
        AppStart.startServer();
        JSONObject colleague = ChatJobsTest.post("login", new JSONObject().put("userName", "13730003002").put("password", "pw-3002"));
        String me = ChatJobsTest.post("login", new JSONObject().put("userName", "13730003001").put("password", "pw-3001")).getString("id");
        String group = ChatJobsTest.post("xuntong/ecLite/convers/send.action", new JSONObject().put("token", colleague.getString("token"))
                .put("toUserId", me).put("msgType", 19).put("content", "[Red packet]").put("param", new JSONObject()
                        .put("redId", "rp-3001").put("redMessage", "Happy new year").put("senderOpenId", colleague.getString("openId"))
                        .put("redType", 1))).getString("groupId");

        AppStart.signInToHome("13730003001", "pw-3001");
        assertTrue(ReplyServer.until(() -> Cache.loadGroup(group) != null));
        ChatActivity chat = (ChatActivity) AppStart.followUntil(AppStart.launch("cloudhub://chat?groupId=" + group, 0),
                ChatActivity.class, 20000);
        ChatJobsTest.until(() -> ChatJobsTest.shown(chat, "Happy new year").size() == 1);
        View packet = ChatJobsTest.shown(chat, "Happy new year").get(0);
        while (!packet.hasOnClickListeners()) {
            packet = (View) packet.getParent();
        }
        packet.performClick();

        String html = page(chat, "open");
        assertTrue(html, html.contains("A stand-in for the red packet payment service"));
        assertTrue(html, html.contains("<p>Red packet rp-3001</p>"));
        assertTrue(html, html.contains("<li>groupId: " + group + "</li><li>senderOpenId: " + colleague.getString("openId")
                + "</li><li>fromUserId: " + colleague.getString("id") + "</li><li>redType: 1</li>"));
    }

    @Test
    public void theRedPacketDetailAndWalletLinksOpenTheirStandInPages() throws Exception {
        AppStart.startServer();
        AppStart.signInToHome("13730003003", "pw-3003");
        String detail = page(AppStart.launch("cloudhub://jrmfRedpacketDetail?redId=rp-3003", 0), "detail");
        assertTrue(detail, detail.contains("<h1>Red packet details</h1><p>A stand-in for the red packet payment service"));
        assertTrue(detail, detail.contains("<p>Red packet rp-3003</p><ul><li>redId: rp-3003</li><li>redType: 0</li></ul>"));

        String wallet = page(AppStart.launch("cloudhub://jrmfWallet", 0), "wallet");
        assertTrue(wallet, wallet.contains("<h1>Wallet</h1><p>A stand-in for the red packet payment service"));
        assertEquals(wallet, -1, wallet.indexOf("<li>"));
    }
}
