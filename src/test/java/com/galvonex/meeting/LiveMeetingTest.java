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
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.meeting.live.unify.LiveJoinMeeting;
import com.galvonex.meeting.live.unify.LiveMeetingMinimized;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Join live broadcast: the start reply opens the live screen; back keeps the broadcast minimised. */
@RunWith(RobolectricTestRunner.class)
public class LiveMeetingTest {
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
        AvMainHelper.getInstance().destroy();
        // the creator's device leaves too
        ILiveLoginManager.getInstance().iLiveLogin("u9", "sig9", null);
        ILiveLoginManager.getInstance().iLiveLogout(null);
        MeetingCenter.getInstance().clear();
    }

    @Test
    public void guestJoinsTheBroadcastAndMinimisesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"yzjRoomId\":\"r5\",\"providerRoomId\":\"2002\","
                + "\"providerUsrId\":\"u2\",\"providerUsrToken\":\"sig\",\"creatorUid\":\"u9\",\"title\":\"Town hall\"}}");
        // the creator's device made the room in the live SDK
        ILiveLoginManager.getInstance().iLiveLogin("u9", "sig9", null);
        ILiveRoomManager.getInstance().createRoom(2002, new ILiveRoomOption("u9"), null);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LiveJoinMeeting().join(from, "r5", IJoinMeeting.FromType.MSG);
        Intent started = null;
        for (int i = 0; i < 100 && (started = shadowOf(from).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(server.requests.get(0), server.requests.get(0).contains(" /openapi/client/v1/livestream/api/live/join"));

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, started).setup().get();
        // in the room, the people in it are read from the server before the screen says so
        TextView status = (TextView) live.findViewById(R.id.meeting_live_status_tv);
        String inRoom = live.getString(R.string.meeting_live_in_room);
        for (int i = 0; i < 100 && !inRoom.contentEquals(status.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(live.getString(R.string.meeting_live_in_room),
                ((TextView) live.findViewById(R.id.meeting_live_status_tv)).getText().toString());
        assertEquals(Integer.valueOf(2002), AvMainHelper.getInstance().getRoomId());
        live.onBackPressed();
        assertTrue(live.isFinishing());
        assertTrue(MeetingCenter.getInstance().getMeeting() instanceof LiveMeetingMinimized);
    }
}
