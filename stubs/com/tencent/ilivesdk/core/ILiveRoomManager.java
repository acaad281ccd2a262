/*
 * Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here). Rooms are kept in memory, with
 * the room each account of this process is in (the calls act for the account signed in last): a signed-in account
 * creates a room (refused when the id is taken) and becomes its host; others join a room that exists (an unknown
 * room is refused); a room ends when its last member quits. Messages sent in a room are kept on it; outside a room
 * they fail. No audio or video flows.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.msg.ILiveMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ILiveRoomManager {
    /** The SDK's error codes: a message or quit outside a room, a room id taken, a room that does not exist. */
    public static final int ERR_NOT_IN_ROOM = 8006;
    public static final int ERR_ROOM_EXISTS = 10021;
    public static final int ERR_ROOM_NOT_EXIST = 10010;
    private static final String MODULE = "ILiveRoom";
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    /** A room: its host, its members and the messages sent in it. */
    static final class Room {
        final String hostId;
        final Set<String> members = new LinkedHashSet<>();
        final List<ILiveMessage> messages = new ArrayList<>();

        Room(String hostId) {
            this.hostId = hostId;
        }
    }

    private final Map<Integer, Room> rooms = new HashMap<>();
    /** The room each account is in. */
    private final Map<String, Integer> entered = new HashMap<>();

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public synchronized int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        if (me == null) {
            return error(callBack, ILiveLoginManager.ERR_NOT_LOGIN, "not logged in");
        }
        if (roomId <= 0) {
            return error(callBack, ILiveLoginManager.ERR_INVALID_PARAM, "bad room id");
        }
        if (rooms.containsKey(roomId)) {
            return error(callBack, ERR_ROOM_EXISTS, "room " + roomId + " exists");
        }
        rooms.put(roomId, new Room(me));
        return enter(roomId, me, callBack);
    }

    public synchronized int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        if (me == null) {
            return error(callBack, ILiveLoginManager.ERR_NOT_LOGIN, "not logged in");
        }
        Room room = rooms.get(roomId);
        if (room == null) {
            return error(callBack, ERR_ROOM_NOT_EXIST, "room " + roomId + " does not exist");
        }
        return enter(roomId, me, callBack);
    }

    private int enter(int roomId, String me, ILiveCallBack callBack) {
        if (getRoomId() != 0) {
            leave();
        }
        rooms.get(roomId).members.add(me);
        entered.put(me, roomId);
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        return 0;
    }

    public synchronized int quitRoom(ILiveCallBack callBack) {
        if (getRoomId() == 0) {
            return error(callBack, ERR_NOT_IN_ROOM, "not in room");
        }
        leave();
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        return 0;
    }

    private void leave() {
        int roomId = entered.remove(ILiveLoginManager.getInstance().getMyUserId());
        Room room = rooms.get(roomId);
        room.members.remove(ILiveLoginManager.getInstance().getMyUserId());
        if (room.members.isEmpty()) {
            rooms.remove(roomId);
        }
    }

    public synchronized boolean isEnterRoom() {
        return getRoomId() != 0;
    }

    /** The room the signed-in account is in, 0 outside a room. */
    public synchronized int getRoomId() {
        Integer roomId = entered.get(ILiveLoginManager.getInstance().getMyUserId());
        return roomId == null ? 0 : roomId;
    }

    /** The host of the room entered, null outside a room. */
    public synchronized String getHostId() {
        return getRoomId() == 0 ? null : rooms.get(getRoomId()).hostId;
    }

    public int sendC2CMessage(String dstUser, ILiveMessage message, ILiveCallBack callBack) {
        return send(message, callBack);
    }

    public int sendGroupMessage(ILiveMessage message, ILiveCallBack callBack) {
        return send(message, callBack);
    }

    private synchronized int send(ILiveMessage message, ILiveCallBack callBack) {
        if (getRoomId() == 0) {
            return error(callBack, ERR_NOT_IN_ROOM, "not in room");
        }
        rooms.get(getRoomId()).messages.add(message);
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        return 0;
    }

    private static int error(ILiveCallBack callBack, int code, String message) {
        if (callBack != null) {
            callBack.onError(MODULE, code, message);
        }
        return code;
    }
}
