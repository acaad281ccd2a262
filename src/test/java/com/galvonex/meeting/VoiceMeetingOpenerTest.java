package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.audio.manager.AudioStateManager;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.galvonex.meeting.impl.router.MeetingRouter;
import com.galvonex.meeting.init.MeetingInitializer;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A voice meeting made from a chat group's menu ("voicemeetingapp") or from a cloudhub://createvoicemeeting link:
 * the create request reaches the server and the voice screen opens on the new channel.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMeetingOpenerTest {
    private MeetingServer server;
    private String oldHost;
    private String oldId;
    private String oldUserId;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        oldHost = ConfigHelper.host;
        oldId = Me.get().id;
        oldUserId = Me.get().userId;
        server = new MeetingServer("{\"success\":true,\"data\":{\"channelId\":\"ch5\",\"callCreator\":\"me\",\"status\":1}}");
        Me.get().id = "me";
        Me.get().userId = "me";
        AudioStateManager.getInstance().stop();
        MeetingInitializer.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigHelper.host = oldHost;
        Me.get().id = oldId;
        Me.get().userId = oldUserId;
    }

    private Intent started() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no screen opened, requests " + server.requests, next);
        return next;
    }

    @Test
    public void groupMenuCreatesAMeetingWithTheOtherMembersAndOpensTheVoiceScreen() throws Exception {
        Group group = new Group();
        group.groupId = "g7";
        group.groupName = "Design";
        group.paticipantIds.addAll(Arrays.asList("me", "u1", "u2"));

        assertTrue(MeetingRouter.routeGroupMeeting("voicemeetingapp", activity, group, null));

        Intent next = started();
        assertEquals(AgoraVoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ch5", ((XVoiceGroup) next.getSerializableExtra("xcallgroup")).channelId);
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/openapi/client/v1/meeting/api/mobile/v2/start.json"));
        assertTrue(request, request.contains("\"groupId\":\"g7\"") && request.contains("u1") && request.contains("u2"));
        assertFalse(request, request.contains("\"me\""));
    }

    @Test
    public void createLinkCreatesAMeetingWithTheLinksPeopleAndOpensTheVoiceScreen() throws Exception {
        SchemeRouter.openScheme(activity, "cloudhub://createvoicemeeting?groupId=g8&userIds=u3,u4&title=Sync", null);

        Intent next = started();
        assertEquals(AgoraVoiceActivity.class.getName(), next.getComponent().getClassName());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/openapi/client/v1/meeting/api/mobile/v2/start.json"));
        assertTrue(request, request.contains("\"groupId\":\"g8\"") && request.contains("u3") && request.contains("u4"));
    }
}
