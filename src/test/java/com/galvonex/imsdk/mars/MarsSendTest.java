package com.galvonex.imsdk.mars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.mars.MarsMessageSender;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.mars.service.ServiceConfig;
import com.galvonex.imsdk.result.SendResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;

/** Messages sent over the Mars short link reach the server's send endpoint and come back with its ids. */
@RunWith(RobolectricTestRunner.class)
public class MarsSendTest {

    private final StandInServer server = new StandInServer();
    private int shortPort;
    private int closedPort;

    @Before
    public void setUp() throws Exception {
        System.setProperty("im.mars.host", "127.0.0.1");
        shortPort = new URL(server.start(0)).getPort();
        try (ServerSocket unused = new ServerSocket(0)) {
            closedPort = unused.getLocalPort();
        }
        HttpURLConnection login = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = login.getOutputStream()) {
            out.write("{\"userName\":\"ann\",\"password\":\"pw\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        // the session the app keeps from the sign-in, which its tasks carry
        com.galvonex.networksdk.SdkConfig.getInstance().setOpenToken(new org.json.JSONObject(
                org.apache.commons.io.IOUtils.toString(login.getInputStream(), StandardCharsets.UTF_8)).getJSONObject("data").getString("token"));
        MarsServiceProxy.getInstance().setConfig(new ServiceConfig() {
            public String getShortLinkHost() { return "127.0.0.1"; }
            public int getShortLinkPort() { return shortPort; }
            public String getLongLinkHost() { return "127.0.0.1"; }
            public int getLongLinkPort() { return closedPort; }
            public String getPublicKey() { return ""; }
            public String getEnvName() { return "test"; }
        });
        MarsServiceProxy.getInstance().disconnect(); // no long link left by an earlier test
        MarsServiceProxy.getInstance().connect("token");
    }

    @After
    public void tearDown() {
        com.galvonex.networksdk.SdkConfig.getInstance().setOpenToken("");
        MarsServiceProxy.getInstance().disconnect();
        server.stop();
    }

    private SendResult send(String groupId, String text) throws InterruptedException {
        YunMessage message = new YunMessage();
        message.groupId = groupId;
        message.msgId = "local-" + text;
        message.msgType = 2;
        message.content = text;
        message.msgLen = text.length();
        final AtomicReference<SendResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new MarsMessageSender(new GroupHost("")).send(message, new ResultCallback<SendResult>() {
            @Override
            public void onResult(SendResult r) {
                result.set(r);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void sentMessageGetsTheServersIds() throws Exception {
        SendResult result = send("g-mars", "over mars");

        assertTrue(result.isSuccess());
        assertEquals("g-mars", result.getGroupId());
        assertEquals("local-over mars", result.getClientMsgId());
        assertFalse(result.getMsgId().isEmpty());
        assertTrue(server.requests().contains("POST /xuntong/ecLite/convers/send.action"));
    }

    @Test
    public void serverRefusalComesBackAsAFailedSend() throws Exception {
        SendResult result = send("", "nowhere");

        assertFalse(result.isSuccess());
        assertEquals(1003, result.getErrorCode());
        assertEquals("local-nowhere", result.getSentMessage().msgId);
    }
}
