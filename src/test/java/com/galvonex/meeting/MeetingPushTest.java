package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.call.CallManager;
import com.galvonex.meeting.impl.router.PushRouter;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meeting system messages as the chat channel hands them on: each reaches the handler of its kind. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPushTest {
    private final String host = ConfigHelper.host;
    private ReplyServer server;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Me.get().id = "me";
        Me.get().userId = "me";
        PersonDetail caller = new PersonDetail();
        caller.id = "boss";
        caller.name = "Boss";
        PersonCacheDao2.getInstance().saveDetail(caller);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigHelper.host = host;
    }

    private void waitFor(String path, boolean ringing) throws Exception {
        for (int i = 0; i < 100 && !(server.requests.toString().contains(path)
                && (CallManager.getInstance().getCurrentCalling() != null) == ringing); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void voiceCallMessageReachesTheVoiceCallHandler() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"channelId\":\"ch8\",\"callCreator\":\"boss\",\"status\":1}}");
        assertFalse(PushRouter.dispatchMessage("nosuchmeeting", new JSONObject("{\"channelId\":\"ch8\",\"status\":1}"), 0));
        assertTrue(PushRouter.dispatchMessage("voicecall", new JSONObject("{\"channelId\":\"ch8\",\"status\":1}"), 0));
        waitFor("/v2/channelInfo.json", true);

        assertTrue(server.requests.toString(), server.requests.get(0).contains(" /openapi/client/v1/meeting/api/mobile/v2/channelInfo.json"));
        assertTrue(server.requests.get(0).contains("ch8"));
        assertEquals("ch8", CallManager.getInstance().getCurrentCalling().getRoomId());
        CallManager.getInstance().dismiss("ch8");
    }

    @Test
    public void videoCallOfType1RaisesNoPromptWhileType0Rings() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"yzjRoomId\":\"r7\",\"creatorUid\":\"boss\",\"title\":\"Weekly\"}}");
        assertTrue(PushRouter.dispatchMessage("VideoMeeting", new JSONObject("{\"yzjRoomId\":\"r7\",\"type\":1}"), 0));
        waitFor("/livestream/api/videoCf/get", false);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), server.requests.get(0).contains(" /openapi/client/v1/livestream/api/videoCf/get"));
        assertNull(CallManager.getInstance().getCurrentCalling());
        assertEquals(0, shadowOf(notifications).size());

        PushRouter.dispatchMessage("VideoMeeting", new JSONObject("{\"yzjRoomId\":\"r7\",\"type\":0}"), 0);
        waitFor("/livestream/api/videoCf/get", true);
        assertEquals("r7", CallManager.getInstance().getCurrentCalling().getRoomId());
        assertEquals(1, shadowOf(notifications).size());
        CallManager.getInstance().dismiss("r7");
    }
}
