package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.meeting.audio.delegate.VoiceMeetingLauncher;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.manager.AudioStateManager;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.route.JsonMeetingOpener;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.service.api.JsonMeetingHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceMeetingTest {
    private HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private XVoiceGroup opened;

    @Before
    public void setUp() throws Exception {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            bodies.add(exchange.getRequestURI().getPath() + " " + buf.toString("UTF-8"));
            byte[] out = ("{\"success\":true,\"data\":{\"channelId\":\"ch1\",\"callCreator\":\"me\",\"status\":1,"
                    + "\"providerSDKAttrs\":{\"appId\":\"agora-app\"}}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        ConfigHelper.host = "http://127.0.0.1:" + server.getAddress().getPort();
        AudioStateManager.getInstance().stop();
        AudioManagerHolder.getInstance().setVoiceMeetingLauncher(new VoiceMeetingLauncher() {
            @Override
            public void openVoiceMeeting(Activity fromAct, XVoiceGroup voiceGroup) {
                opened = voiceGroup;
            }

            @Override
            public void hideFloatView() {
            }
        });
        MeetingContextHolder.getHandlerRegistry().register(new JsonMeetingOpener());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static JsonMeetingHandler handlerFor(String mark) {
        for (JsonMeetingHandler h : MeetingContextHolder.getInstance().getJsonHandlers()) {
            if (h.isSupported(mark)) {
                return h;
            }
        }
        return null;
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void lightAppCreatesVoiceMeetingAndOpensItsChannel() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JsonMeetingHandler handler = handlerFor("createvoicemeeting");
        assertNotNull(handler);
        handler.openWithJson(activity, new JSONObject("{\"inviteIds\":[\"u1\",\"u2\"],\"groupId\":\"g1\",\"muteRing\":true}"));
        waitFor(() -> opened != null);
        assertNotNull(opened);
        assertEquals("ch1", opened.channelId);
        assertEquals("agora-app", AudioManagerHolder.getInstance().getSdkConfig().getAppId());
        String request = bodies.get(0);
        assertTrue(request, request.startsWith("/openapi/client/v1/meeting/api/mobile/v2/start.json"));
        assertTrue(request, request.contains("\"groupId\":\"g1\"") && request.contains("u2") && request.contains("\"muteRing\":true"));
    }

    @Test
    public void noNewVoiceMeetingDuringACall() throws Exception {
        AudioStateManager.getInstance().start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        handlerFor("createvoicemeeting").openWithJson(activity, new JSONObject("{\"inviteIds\":[\"u1\"]}"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bodies.isEmpty());
        assertNull(opened);
        assertEquals(activity.getString(com.zennonia.yzj.R.string.meeting_voice_already_in), ShadowToast.getTextOfLatestToast());
    }
}
