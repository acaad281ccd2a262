package com.galvonex.meeting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvenix.android.ReplyServer;
import com.galvonex.meeting.audio.unify.AudioMeetingItem;
import com.galvonex.meeting.common.list.AbsMeetingItem;
import com.galvonex.meeting.common.list.MeetingListManager;
import com.galvonex.meeting.video.unify.VideoMeetingItem;
import com.melvenix.android.config.ConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Meeting lists: the voice and video meetings the user is in are read from the server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {
    private final String host = ConfigHelper.host;
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
        ConfigHelper.host = host;
        MeetingListManager.getInstance().removeRoom("ch3");
        MeetingListManager.getInstance().removeRoom("r3");
    }

    @Test
    public void voiceAndVideoMeetingsAreListedFromTheServer() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":[{\"channelId\":\"ch3\",\"callCreator\":\"boss\","
                + "\"yzjRoomId\":\"r3\",\"creatorUid\":\"boss\",\"title\":\"Weekly\"}]}");
        MeetingListManager.getInstance().load();

        List<String> rooms = new ArrayList<>();
        for (AbsMeetingItem item : MeetingListManager.getInstance().getItems()) {
            rooms.add(item.getClass().getSimpleName() + ":" + item.getRoomId() + ":" + item.getTitle());
        }
        assertTrue(rooms.toString(), rooms.contains(AudioMeetingItem.class.getSimpleName() + ":ch3:Weekly"));
        assertTrue(rooms.toString(), rooms.contains(VideoMeetingItem.class.getSimpleName() + ":r3:Weekly"));
        assertNotNull(MeetingListManager.getInstance().getCurrent());
        String requests = server.requests.toString();
        assertTrue(requests, requests.contains("/openapi/client/v1/meeting/api/mobile/v2/channelList.json"));
        assertTrue(requests, requests.contains("/openapi/client/v1/livestream/api/user/videoRooms/related"));
    }
}
