package com.galvonex.meeting.common.room;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Rooms (meetings) the app knows to be running; a room that turned out to be gone is removed.
 */
public class MeetingRoomCache {
    private static final MeetingRoomCache INSTANCE = new MeetingRoomCache();

    private final Set<String> rooms = new LinkedHashSet<>();

    public static MeetingRoomCache getInstance() {
        return INSTANCE;
    }

    public synchronized void removeRoom(String roomId) {
        rooms.remove(roomId);
    }
}
