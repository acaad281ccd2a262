package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.galvonex.meeting.init.MeetingInitializer;
import com.melvenix.android.util.SchemeRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meeting module as the app starts it (MeetingInitializer.init): a voice-meeting link goes
 * through the app's scheme router to the registered join handler, which joins on the server and
 * opens the in-call screen on the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingStartTest {
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void voiceMeetingLinkJoinsThroughTheStartedModule() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"channelId\":\"ch9\",\"callCreator\":\"boss\",\"status\":1}}");
        Me.get().id = "me";
        Me.get().userId = "me";
        MeetingInitializer.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        SchemeRouter.openScheme(activity, "cloudhub://voiceMeeting?channelId=ch9", null);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(server.requests.toString(), server.requests.get(0).contains(" /openapi/client/v1/meeting/api/mobile/v2/join.json"));
        assertTrue(server.requests.get(0).contains("ch9"));
        assertEquals(AgoraVoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ch9", ((XVoiceGroup) next.getSerializableExtra("xcallgroup")).channelId);
    }
}
