package com.galvonex.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

/** A message that another account sends reaches the signed-in phone's open chat by a push on the long link. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

    @After
    public void signOut() {
        ImConnectionManager.getInstance().disconnect();
        MarsServiceProxy.getInstance().disconnect();
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** The other account's phone sends a text message (as its app's send request does). */
    private static JSONObject send(StandInServer server, String token, JSONObject message) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "xuntong/ecLite/convers/send.action").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("openToken", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(message.put("msgType", 2).toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(org.apache.commons.io.IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(answer.toString(), answer.optBoolean("success"));
        return answer.getJSONObject("data");
    }

    private static boolean shows(ChatActivity chat, String text, int waitMs) throws Exception {
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; ) {
            for (RecMessageItem m : chat.getMessages()) {
                if (text.equals(m.content)) {
                    return true;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void messageSentByAnotherAccountReachesTheOpenChatByPush() throws Exception {
        StandInServer server = AppStart.startServer();
        String unique = String.format("%08d", System.nanoTime() % 100000000);
        String tokenA = AppStart.signInSession("push-a-" + unique, "pw-a");
        PreferenceStore.getInstance().setOpenToken("");
        ImConnectionManager.getInstance().resetPort(); // the app's own link settings (other tests put theirs in place)
        // B signs in on the phone; the home screen brings the IM connection up.
        Activity home = AppStart.signInToHome("139" + unique, "pw-b");
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        for (int i = 0; i < 100 && !MarsServiceProxy.getInstance().isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue("long link up", MarsServiceProxy.getInstance().isConnected());

        String idB = com.galvonex.networksdk.network.NetworkManager.getInstance()
                .executeSync(new com.galvonex.account.login.request.VerifyCredentialsRequest(null)).getResult().getString("id");
        String group = send(server, tokenA, new JSONObject().put("toUserId", idB).put("content", "hi B"))
                .getString("groupId");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", group).putExtra("title", "A")).setup().get();
        assertTrue(shows(chat, "hi B", 10000));

        Thread.sleep(1100); // the server's times are in seconds: the next message is newer than B's last sync
        send(server, tokenA, new JSONObject().put("groupId", group).put("content", "are you in?"));
        assertTrue(String.valueOf(server.requests()), shows(chat, "are you in?", 10000));
    }

    /** Whether the pong alarm is set: a ping went out and no pong has come since. */
    private static boolean awaitingPong() {
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.melvenix.android.push.action.pong".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pingsOnTheLongLinkGetTheirPongAndTheLinkStaysUp() throws Exception {
        AppStart.startServer();
        ImConnectionManager.getInstance().resetPort();
        Activity home = AppStart.signInToHome("138" + String.format("%08d", System.nanoTime() % 100000000), "pw");
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        for (int i = 0; i < 100 && !MarsServiceProxy.getInstance().isConnected(); i++) {
            Thread.sleep(50);
        }
        // the ping alarm fires twice; each ping is answered before its pong alarm, so the link is not dropped
        for (int ping = 0; ping < 2; ping++) {
            new com.galvonex.imsdk.push.receiver.RemotePingReceiver().onReceive(home,
                    new Intent("com.melvenix.android.push.action.ping"));
            for (int i = 0; i < 100 && awaitingPong(); i++) {
                Thread.sleep(50);
            }
            assertTrue("pong " + ping, !awaitingPong());
        }
        assertTrue("long link up", MarsServiceProxy.getInstance().isConnected());
        assertTrue(com.galvonex.imsdk.push.Logger.getPongTimeouts() == 0);
    }
}
