package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.video.busi.ing.home.VideoActivity;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.google.gson.Gson;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Video meeting in-call screen: enters the room of the start reply; leaving tells the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingScreenTest {
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
        AvMainHelper.getInstance().destroy();
    }

    @Test
    public void creatorEntersTheRoomAndLeavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"status\":1}}");
        Me.get().id = "me";
        Me.get().userId = "me";
        VideoCtoModel model = new Gson().fromJson("{\"yzjRoomId\":\"r1\",\"providerRoomId\":\"1001\",\"providerUsrId\":\"u1\","
                + "\"providerUsrToken\":\"sig\",\"creatorUid\":\"u1\",\"title\":\"Weekly\"}", VideoCtoModel.class);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoActivity.start(from, model);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.meeting_video_in_room),
                ((TextView) activity.findViewById(R.id.meeting_video_status_tv)).getText().toString());
        assertEquals(Integer.valueOf(1001), AvMainHelper.getInstance().getRoomId());

        activity.findViewById(R.id.meeting_video_quit_btn).performClick();
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 100 && !server.requests.toString().contains("/videoCf/quit"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), server.requests.toString().contains("/livestream/api/videoCf/quit"));
    }

    @Test
    public void aGuestOfARoomNobodyMadeSeesTheSdksRefusal() throws Exception {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{}}");
        VideoCtoModel model = new Gson().fromJson("{\"yzjRoomId\":\"r3\",\"providerRoomId\":\"1003\",\"providerUsrId\":\"u2\","
                + "\"providerUsrToken\":\"sig\",\"creatorUid\":\"u9\",\"title\":\"Weekly\"}", VideoCtoModel.class);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoActivity.start(from, model);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();

        assertEquals(activity.getString(R.string.meeting_video_enter_failed, "room 1003 does not exist"),
                ((TextView) activity.findViewById(R.id.meeting_video_status_tv)).getText().toString());
        assertEquals(null, AvMainHelper.getInstance().getRoomId());
    }
}
