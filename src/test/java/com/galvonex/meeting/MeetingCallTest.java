package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.call.CallManager;
import com.melvenix.android.dao.PersonCacheDao2;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.push.PushHandler;
import com.melvenix.android.util.ContextUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Incoming voice-call prompt: a "voicecall" system message rings until the call ends. */
@RunWith(RobolectricTestRunner.class)
public class MeetingCallTest {
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static PushHandler handlerFor(String system) {
        for (PushHandler h : MeetingContextHolder.getInstance().getPushHandlers()) {
            if (h.canHandle(system)) {
                return h;
            }
        }
        return null;
    }

    @Test
    public void voiceCallRingsForAnActiveChannelAndStopsWhenItEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        // The caller is a colleague the app knows: the prompt shows who calls.
        PersonDetail caller = new PersonDetail();
        caller.id = "someone";
        caller.name = "Caller";
        PersonCacheDao2.getInstance().saveDetail(caller);
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"channelId\":\"ch7\",\"callCreator\":\"someone\",\"status\":1}}");
        CallManager.getInstance().init();
        PushHandler handler = handlerFor("voicecall");
        handler.handleMessage(new JSONObject("{\"channelId\":\"ch7\",\"status\":1}"), 0);
        for (int i = 0; i < 100 && CallManager.getInstance().getCurrentCalling() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ch7", CallManager.getInstance().getCurrentCalling().getRoomId());
        assertTrue(server.requests.get(0).contains(" /openapi/client/v1/meeting/api/mobile/v2/channelInfo.json"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        handler.handleMessage(new JSONObject("{\"channelId\":\"ch7\",\"status\":3}"), 0);
        assertNull(CallManager.getInstance().getCurrentCalling());
        assertEquals(0, shadowOf(nm).size());
    }
}
