package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dornemex.eas.eclite.message.FolderRenameRequest;
import com.dornemex.eas.eclite.message.RecordScreenRequest;
import com.dornemex.eas.eclite.message.RecordScreenResponse;
import com.dornemex.eas.eclite.message.conversation.EmptyResponse;
import com.dornemex.eas.eclite.message.conversation.SubscribePublicAccountRequest;
import com.dornemex.eas.eclite.message.openserver.VerifyCheckCodeRequest;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.networksdk.SdkConfig;
import com.melvenix.android.config.ConfigHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okio.Buffer;

/**
 * The legacy network stack against a local server: request routes, headers and bodies, and the
 * success/error/errorCode envelope of replies.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    private HttpServer server;
    private String base;
    private volatile String lastPath;
    private volatile String lastQuery;
    private volatile String lastBody;
    private volatile String lastAppKey;
    private volatile int status = 200;
    private volatile String reply = "{\"success\":true,\"data\":{}}";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastQuery = exchange.getRequestURI().getRawQuery();
            lastAppKey = exchange.getRequestHeaders().getFirst("appkey");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            lastBody = bytes.toString("UTF-8");
            byte[] out = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ConfigHelper.host = base;
        NetClient.setEndpoint(base);
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetClient.setEndpoint(null);
    }

    @Test
    public void jsonRequestSendsHeadersBodyAndParamsToTheOpenEndpoint() throws Exception {
        VerifyCheckCodeRequest request = new VerifyCheckCodeRequest();
        request.phone = "13800000000";
        request.checkCode = "1234";
        EmptyResponse response = new EmptyResponse();

        NetClient.execute(request, response);

        assertTrue(response.isOk());
        assertEquals("/openaccess/newrest/verifyCheckCodeOnly", lastPath);
        assertEquals("eHVudG9uZw", lastAppKey);
        JSONObject body = new JSONObject(lastBody);
        assertEquals("13800000000", body.getString("phone"));
        assertEquals("1234", body.getString("checkCode"));
        assertTrue(lastQuery.contains("checkCode=1234"));
    }

    @Test
    public void lightAppScreenRecordSendsSourceTypeTwoAndIdsInTheUrl() throws Exception {
        RecordScreenRequest request = new RecordScreenRequest();
        request.setLightAppRecord(true);
        request.setAppId("app1");
        request.setNetworkId("net1");
        request.setUserId("u1");

        NetClient.execute(request, new RecordScreenResponse());

        assertEquals("/openapi/client/v1/securitycenter/user/recordScreenInfo.json", lastPath);
        assertTrue(lastQuery.contains("networkId=net1"));
        assertTrue(lastQuery.contains("userId=u1"));
        JSONObject body = new JSONObject(lastBody);
        assertEquals(2, body.getInt("sourceType"));
        assertEquals("app1", body.getString("appId"));
    }

    @Test
    public void failedEnvelopeKeepsServerErrorAndCode() {
        reply = "{\"success\":false,\"errorCode\":2,\"error\":\"expired\"}";
        EmptyResponse response = new EmptyResponse();

        NetClient.send(new SubscribePublicAccountRequest(), response);

        assertFalse(response.isOk());
        assertTrue(response.isSessionTimeout());
        assertEquals("expired", response.getError());
        assertEquals("/xuntong/ecLite/convers/pubacct/subscribePublicAccount.action", lastPath);
    }

    @Test
    public void httpErrorAndBadJsonMarkTheReplyFailed() {
        status = 404;
        EmptyResponse missing = new EmptyResponse();
        NetClient.execute(new SubscribePublicAccountRequest(), missing);
        assertFalse(missing.isOk());
        assertTrue(missing.isServerEndPointMissing());
        assertEquals(BaseJsonResponse.CODE_CLIENT_ERROR, missing.getErrorCode());

        status = 200;
        reply = "not json";
        EmptyResponse garbled = new EmptyResponse();
        NetClient.execute(new SubscribePublicAccountRequest(), garbled);
        assertFalse(garbled.isOk());
        assertTrue(garbled.isException());
    }

    @Test
    public void folderRenameCarriesTheStoredOpenTokenInItsUrl() throws Exception {
        PreferenceStore.getInstance().setOpenToken("tok-1");
        FolderRenameRequest request = new FolderRenameRequest();
        request.groupId = "g1";
        request.newName = "Docs";

        Request http = NetClient.buildHttpRequest(request);

        assertEquals("/docrest/v1/group/folder/rename", http.url().encodedPath());
        assertEquals("tok-1", http.url().queryParameter("openToken"));
        Buffer form = new Buffer();
        http.body().writeTo(form);
        assertTrue(form.readUtf8().contains("newName=Docs"));
        assertEquals("tok-1", SdkConfig.getInstance().getOpenToken());
    }

    @Test
    public void executorHandsTheFilledReplyToTheCallbackOnTheMainThread() throws Exception {
        SubscribePublicAccountRequest request = new SubscribePublicAccountRequest();
        request.setId("XT-pub");
        request.setData(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();

        NetworkExecutor.execute(request, new EmptyResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                thread.set(Thread.currentThread());
                result.set(response);
            }
        });
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(result.get());
        assertTrue(((BaseJsonResponse) result.get()).isOk());
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertTrue(lastBody.contains("id=XT-pub"));
        assertTrue(lastBody.contains("data=1"));
    }
}
