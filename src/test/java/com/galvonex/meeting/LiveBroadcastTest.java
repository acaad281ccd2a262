package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.framework.router.Router;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.live.busi.ing.helper.LiveIngHelper;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.unify.LiveMeetingMinimized;
import com.google.gson.Gson;
import com.melvenix.android.config.ConfigHelper;
import com.zennonia.yzj.R;

import com.galvonex.meeting.live.busi.ing.helper.LiveSessionHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Live broadcast started by its creator: a createLive link opens it; back keeps it going and it can be reopened. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {
    private static final String ROOM = "{\"yzjRoomId\":\"r5\",\"providerRoomId\":\"2002\",\"providerUsrId\":\"me\","
            + "\"providerUsrToken\":\"sig\",\"creatorUid\":\"me\",\"title\":\"Town hall\",\"userIds\":[\"me\"],\"status\":1}";
    private final String host = ConfigHelper.host;
    private ReplyServer server;
    private FragmentActivity from;

    private final String meId = Me.get().id;
    private final String meUserId = Me.get().userId;

    @Before
    public void setUp() throws Exception {
        Me.get().id = "me";
        Me.get().userId = "me";
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":" + ROOM + "}");
        from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigHelper.host = host;
        AvMainHelper.getInstance().destroy();
        MeetingCenter.getInstance().clear();
        LiveIngHelper.getInstance().clear();
        LiveSessionHelper.getInstance().clear();
        Me.get().id = meId;
        Me.get().userId = meUserId;
    }

    private Intent nextStarted() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void createLiveLinkStartsTheBroadcastAsItsCreator() throws Exception {
        Router.build(from, "cloudhub://createLive?userIds=u1,u2").navigate();
        Intent started = nextStarted();

        assertTrue(server.requests.toString(), server.requests.get(0).contains(" /openapi/client/v1/livestream/api/live/establish"));
        assertTrue(server.requests.get(0).contains("u2"));
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("IS_FROM_CREATE", false));
        assertEquals("r5", LiveIngHelper.getInstance().getLiveCtoModel().getYzjRoomId());
    }

    @Test
    public void creatorMinimisesTheBroadcastAndReopensIt() throws Exception {
        LiveActivity.start(from, new Gson().fromJson(ROOM, LiveCtoModel.class), true);
        ActivityController<LiveActivity> first = Robolectric.buildActivity(LiveActivity.class, nextStarted()).setup();
        assertEquals(Integer.valueOf(2002), AvMainHelper.getInstance().getRoomId());

        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        assertTrue(MeetingCenter.getInstance().getMeeting() instanceof LiveMeetingMinimized);

        LiveActivity.launch(from);
        LiveActivity again = Robolectric.buildActivity(LiveActivity.class, nextStarted()).setup().get();
        assertFalse(again.isFinishing());
        assertEquals("Town hall", ((TextView) again.findViewById(R.id.meeting_live_title_tv)).getText().toString());
        assertEquals(again.getString(R.string.meeting_live_end),
                ((TextView) again.findViewById(R.id.meeting_live_close_btn)).getText().toString());
        assertTrue(AvMainHelper.getInstance().isEnterRoom());
    }
}
