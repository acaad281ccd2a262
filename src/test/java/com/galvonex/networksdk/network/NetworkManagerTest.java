package com.galvonex.networksdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvonex.android.service.base.YzjServiceManager;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.request.GeneralGETRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Requests over OkHttp to a server on loopback, through Request's envelope parsing. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // What the Application's onCreate sets going for the network SDK.
        YzjServiceManager.getInstance().init(RuntimeEnvironment.getApplication());
        SdkConfig.getInstance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            int code = 200;
            if (path.equals("/ok")) {
                body = "{\"success\":true,\"data\":{\"name\":\"a\"}}";
            } else if (path.equals("/fail")) {
                body = "{\"success\":false,\"errorCode\":\"1010\",\"error\":\"no right\",\"data\":null}";
            } else {
                code = 500;
                body = "broken";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sendsAndCallsBackOnMainThread() throws Exception {
        final String[] got = new String[1];
        GeneralGETRequest request = new GeneralGETRequest(base + "/ok", new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                got[0] = result;
            }
        });
        NetworkManager.getInstance().enqueue(request);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"name\":\"a\"}", got[0]);
    }

    @Test
    public void serverFailureBecomesServerException() {
        Response<String> response = NetworkManager.getInstance().executeSync(new GeneralGETRequest(base + "/fail", null));
        assertFalse(response.isSuccess());
        assertTrue(response.getError() instanceof ServerException);
        assertEquals(1010, response.getError().getErrorCode());
        assertEquals("no right", response.getError().getErrorMessage());
    }

    @Test
    public void httpErrorIsNetworkException() {
        Response<String> response = NetworkManager.getInstance().executeSync(new GeneralGETRequest(base + "/down", null));
        assertFalse(response.isSuccess());
        assertNull(response.getResult());
        assertEquals(500, response.getError().getErrorCode());
        assertTrue(response.getError() instanceof NetworkException);
    }
}
