package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.galvonex.meeting.av.callback.AvCallbackAdapter;
import com.galvonex.meeting.av.helper.RoomEntryFlow;
import com.galvonex.meeting.av.helper.RoomListenerHost;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shared AV room core: RoomEntryFlow signs in and enters the room through AvMainHelper. */
@RunWith(RobolectricTestRunner.class)
public class AvRoomEntryTest {

    @Test
    public void roomEntryLogsInThenCreatesTheRoomAndGivesUpAfterRetries() {
        AvMainHelper.getInstance().destroy();
        final List<String> events = new ArrayList<>();
        RoomListenerHost.RoomEventListener listener = new RoomListenerHost.RoomEventListener() {
            @Override
            public void onRetry(int retryCount) {
                events.add("retry" + retryCount);
            }

            @Override
            public void onLoginFail(String info) {
                events.add("loginFail");
            }

            @Override
            public void onEnterFail(String info) {
                events.add("enterFail");
            }

            @Override
            public void onRoleEntered(int retryCount, LiveRole role) {
                events.add("entered " + role);
            }
        };
        new RoomEntryFlow(new RoomListenerHost.RoomOptionsBuilder(true).setRoomId(1001).setUserId("u1")
                .setUserToken("sig").setRole(LiveRole.LIVE_MASTER)).setEventListener(listener);
        assertEquals(java.util.Arrays.asList("retry0", "entered LIVE_MASTER"), events);
        assertTrue(AvMainHelper.getInstance().isEnterRoom());
        assertEquals(Integer.valueOf(1001), AvMainHelper.getInstance().getRoomId());
        assertTrue((AvMainHelper.getInstance().getHeartBeatState() & AvMainHelper.STATE_MIC) != 0);

        final boolean[] quit = new boolean[1];
        AvMainHelper.getInstance().quitRoom(new AvCallbackAdapter() {
            @Override
            public void onComplete() {
                quit[0] = true;
            }
        });
        assertTrue(quit[0]);
        assertFalse(AvMainHelper.getInstance().isEnterRoom());

        events.clear();
        AvMainHelper.getInstance().destroy();
        new RoomEntryFlow(new RoomListenerHost.RoomOptionsBuilder(false).setRoomId(1001).setUserId("u1")
                .setRole(LiveRole.GUEST)).setEventListener(listener);
        assertEquals(Collections.singletonList("loginFail"), events);
    }
}
