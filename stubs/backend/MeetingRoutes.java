/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of voice, video and live meetings and
 * live reservations. A voice meeting (channel) keeps its group, title, creator, invitees and who joined; a video or
 * live room keeps its creator, invitees, members and its number in the live SDK (providerRoomId); a reservation keeps
 * its title, time, who signed up and the live room it started. Every answer is computed from the request and from
 * what earlier requests stored.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeetingRoutes {
    /** The meeting API's error codes the app reads: an unknown room or channel, a caller already in a room. */
    static final int ERR_NO_ROOM = 40402;
    static final int ERR_BUSY = 40900;
    /** Voice channel status: 1 going on, 3 ended. Room status: 1 going on, 0 closed. */
    static final int CHANNEL_ON = 1;
    static final int CHANNEL_ENDED = 3;

    private final StandInServer server;
    private final Map<String, JSONObject> channels = new LinkedHashMap<>();
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    private final Map<String, JSONObject> reservations = new LinkedHashMap<>();

    private MeetingRoutes(StandInServer server) {
        this.server = server;
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
        final MeetingRoutes meetings = new MeetingRoutes(server);
        // Voice meetings (openapi/client/v1/meeting/api/mobile/...).
        server.route("mobile/v2/start.json", (p, ex) -> meetings.startChannel(p));
        server.route("mobile/v2/join.json", (p, ex) -> meetings.joinChannel(p));
        server.route("mobile/v2/quit.json", (p, ex) -> meetings.leaveChannel(p, false));
        server.route("mobile/v2/end.json", (p, ex) -> meetings.leaveChannel(p, true));
        server.route("mobile/v2/channelInfo.json", (p, ex) -> meetings.voice(meetings.channel(p)));
        server.route("mobile/v2/channelList.json", (p, ex) -> meetings.channelList(p));
        server.route("mobile/v2/hearbeat.json", (p, ex) -> meetings.voiceHeartbeat(p));
        server.route("mobile/v2/invite.json", (p, ex) -> meetings.inviteToChannel(p));
        server.route("mobile/v2/invitees.json", (p, ex) -> meetings.groupInvitees(p));
        server.route("mobile/remind.json", (p, ex) -> meetings.remind(p, "reminds"));
        server.route("mobile/phone/remind.json", (p, ex) -> meetings.remind(p, "phoneReminds"));
        server.route("mobile/listReminds.json", (p, ex) -> meetings.reminded(p, "reminds"));
        server.route("mobile/phone/listReminds.json", (p, ex) -> meetings.reminded(p, "phoneReminds"));
        // Video meetings and live broadcasts (openapi/client/v1/livestream/api/...).
        for (final String kind : new String[]{"videoCf", "live"}) {
            server.route(kind + "/establish", (p, ex) -> meetings.establish(p, kind));
            server.route(kind + "/join", (p, ex) -> meetings.start(meetings.join(p), p));
            server.route(kind + "/get", (p, ex) -> meetings.info(meetings.room(p)));
            server.route(kind + "/heartbeat", (p, ex) -> meetings.roomHeartbeat(p));
            server.route(kind + "/invite", (p, ex) -> meetings.inviteToRoom(p));
            server.route(kind + "/forbidUser", (p, ex) -> meetings.forbid(p));
            server.route(kind + "/quit", (p, ex) -> meetings.quit(p, false));
        }
        server.route("videoCf/currentUser", (p, ex) -> meetings.currentUsers(p));
        server.route("videoCf/activePush", (p, ex) -> meetings.push(p));
        server.route("videoCf/pushinvite", (p, ex) -> meetings.push(p));
        server.route("live/end", (p, ex) -> meetings.quit(p, true));
        server.route("live/delete", (p, ex) -> meetings.quit(p, true));
        server.route("live/master", (p, ex) -> meetings.users(meetings.room(p), "masters"));
        server.route("live/invitees", (p, ex) -> meetings.users(meetings.room(p), "inviteeIds"));
        server.route("live/state", (p, ex) -> meetings.info(meetings.room(p)));
        server.route("live/shares", (p, ex) -> meetings.shares(p));
        server.route("live/update", (p, ex) -> meetings.update(p));
        server.route("user/videoRooms/related", (p, ex) -> meetings.related(p, "videoCf"));
        server.route("user/liveRooms/related", (p, ex) -> meetings.related(p, "live"));
        server.route("user/closeRoom", (p, ex) -> meetings.closeRooms(p));
        // Live reservations.
        server.route("reservation/create", (p, ex) -> meetings.reserve(p));
        server.route("reservation/cancel", (p, ex) -> meetings.cancel(p));
        server.route("reservation/signup", (p, ex) -> meetings.signUp(p));
        server.route("reservation/get", (p, ex) -> meetings.reservationFor(meetings.reservation(p), p));
        server.route("reservation/startLive", (p, ex) -> meetings.startReservedLive(p));
        server.route("room/stat", (p, ex) -> meetings.info(meetings.room(p)));
    }

    private String me(JSONObject params) throws Exception {
        return server.caller(params).getString("id");
    }

    private static JSONArray add(JSONArray array, List<String> ids) {
        List<String> all = StandInServer.ids(array);
        for (String id : ids) {
            if (!all.contains(id)) {
                all.add(id);
            }
        }
        return new JSONArray(all);
    }

    private static JSONArray remove(JSONArray array, String id) {
        List<String> all = StandInServer.ids(array);
        all.remove(id);
        return new JSONArray(all);
    }

    private static boolean has(JSONObject o, String key, String id) {
        return StandInServer.ids(o.optJSONArray(key)).contains(id);
    }

    // ---- voice meetings ----

    /** A new channel of the caller: the group, title and invitees sent; the caller joined. */
    private Object startChannel(JSONObject params) throws Exception {
        JSONObject user = server.caller(params);
        String me = user.getString("id");
        JSONObject channel = new JSONObject().put("channelId", server.nextId("ch")).put("groupId", params.optString("groupId"))
                .put("title", params.optString("title")).put("callCreator", me).put("status", CHANNEL_ON)
                .put("startTime", System.currentTimeMillis())
                .put("inviteeIds", add(new JSONArray(), StandInServer.ids(params.optJSONArray("inviteeIds"))))
                .put("joined", new JSONArray().put(me));
        channels.put(channel.getString("channelId"), channel);
        return voice(channel, user);
    }

    private JSONObject channel(JSONObject params) throws Exception {
        JSONObject channel = channels.get(params.optString("channelId"));
        if (channel == null) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "no such meeting");
        }
        return channel;
    }

    private JSONObject voice(JSONObject channel) throws Exception {
        return voice(channel, null);
    }

    /** The channel as XVoiceGroup reads it; with the caller, its account in the voice engine. */
    private JSONObject voice(JSONObject channel, JSONObject user) throws Exception {
        JSONObject out = new JSONObject(channel.toString()).put("personCount", channel.getJSONArray("joined").length())
                .put("duration", System.currentTimeMillis() - channel.getLong("startTime"));
        out.remove("joined");
        if (user != null) {
            out.put("providerAccountAttrs", new JSONObject().put("account", user.get("id"))
                    .put("uid", Math.abs(user.getString("id").hashCode())).put("token", server.newToken(user)));
        }
        return out;
    }

    private Object joinChannel(JSONObject params) throws Exception {
        JSONObject user = server.caller(params);
        String me = user.getString("id");
        JSONObject channel = channel(params);
        if (channel.getInt("status") == CHANNEL_ENDED) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "the meeting has ended");
        }
        channel.put("joined", add(channel.getJSONArray("joined"), Collections.singletonList(me)));
        return voice(channel, user);
    }

    /** The caller leaves (end: the meeting ends for all); a meeting nobody is in has ended. */
    private Object leaveChannel(JSONObject params, boolean end) throws Exception {
        JSONObject channel = channel(params);
        channel.put("joined", end ? new JSONArray() : remove(channel.getJSONArray("joined"), me(params)));
        if (channel.getJSONArray("joined").length() == 0) {
            channel.put("status", CHANNEL_ENDED);
        }
        return new JSONObject().put("shortHandUrl", "").put("shortHandTitle", channel.getString("title"));
    }

    /** The caller's meetings going on: made by the caller, or the caller invited or in them. */
    private Object channelList(JSONObject params) throws Exception {
        String me = me(params);
        JSONArray out = new JSONArray();
        for (JSONObject c : channels.values()) {
            if (c.getInt("status") != CHANNEL_ENDED && (me.equals(c.getString("callCreator"))
                    || has(c, "inviteeIds", me) || has(c, "joined", me))) {
                out.put(voice(c));
            }
        }
        return out;
    }

    /** The people of a channel's list (who was reminded). */
    private Object reminded(JSONObject params, String key) throws Exception {
        return add(channel(params).optJSONArray(key), Collections.<String>emptyList());
    }

    private Object voiceHeartbeat(JSONObject params) throws Exception {
        JSONObject channel = channel(params);
        return new JSONObject().put("status", channel.getInt("status")).put("joinedIds", channel.getJSONArray("joined"));
    }

    private Object inviteToChannel(JSONObject params) throws Exception {
        JSONObject channel = channel(params);
        List<String> ids = StandInServer.ids(params.optJSONArray("userIds"));
        channel.put("inviteeIds", add(channel.getJSONArray("inviteeIds"), ids));
        return String.valueOf(ids.size());
    }

    /** The group's members other than the caller (the app sends the group id as channelId). */
    private Object groupInvitees(JSONObject params) throws Exception {
        JSONObject group = server.groups.get(params.optString("channelId"));
        if (group == null) {
            throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such group");
        }
        return new JSONObject().put("userIds", remove(group.getJSONArray("members"), me(params)));
    }

    /** Reminds the invitees who have not joined; answers how many. */
    private Object remind(JSONObject params, String key) throws Exception {
        JSONObject channel = channel(params);
        List<String> waiting = StandInServer.ids(channel.getJSONArray("inviteeIds"));
        waiting.removeAll(StandInServer.ids(channel.getJSONArray("joined")));
        channel.put(key, add(channel.optJSONArray(key), waiting));
        return String.valueOf(waiting.size());
    }

    // ---- video meetings and live broadcasts ----

    private JSONObject room(JSONObject params) throws Exception {
        JSONObject room = rooms.get(params.optString("yzjRoomId"));
        if (room == null) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "no such room");
        }
        return room;
    }

    /** The open room the user is in, or null. */
    private JSONObject roomOf(String me) {
        for (JSONObject r : rooms.values()) {
            if (r.optInt("status") == 1 && has(r, "members", me)) {
                return r;
            }
        }
        return null;
    }

    /** A new room of the caller (kind videoCf or live) with the invitees sent; refused while the caller is in one. */
    private Object establish(JSONObject params, String kind) throws Exception {
        String me = me(params);
        if (roomOf(me) != null) {
            throw new StandInServer.Failure(ERR_BUSY, "already in a meeting");
        }
        return start(newRoom(me, kind, params), params);
    }

    private JSONObject newRoom(String me, String kind, JSONObject params) throws Exception {
        JSONObject room = new JSONObject().put("yzjRoomId", server.nextId("r")).put("kind", kind)
                .put("providerRoomId", String.valueOf(100000 + rooms.size() + 1)).put("creatorUid", me)
                .put("title", params.optString("title")).put("status", 1).put("createTime", System.currentTimeMillis())
                .put("fromType", params.optInt("fromType")).put("unionId", params.optString("unionId"))
                .put("callbackUrl", params.optString("callbackUrl")).put("shareGroupId", params.optString("shareGroupId"))
                .put("inviteeIds", add(new JSONArray(), StandInServer.ids(params.optJSONArray("inviteeIds"))))
                .put("members", new JSONArray().put(me)).put("masters", new JSONArray().put(me))
                .put("liveMasterUid", me).put("totalParticipantCnt", 1);
        rooms.put(room.getString("yzjRoomId"), room);
        return room;
    }

    /** The caller joins an open room. */
    private JSONObject join(JSONObject params) throws Exception {
        String me = me(params);
        JSONObject room = room(params);
        if (room.getInt("status") != 1) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "the meeting has ended");
        }
        if (!has(room, "members", me)) {
            room.put("members", add(room.getJSONArray("members"), Collections.singletonList(me)));
            room.put("totalParticipantCnt", room.getInt("totalParticipantCnt") + 1);
        }
        return room;
    }

    /** A room as the start and join replies give it to the caller: its live-SDK room, account and sig. */
    private Object start(JSONObject room, JSONObject params) throws Exception {
        JSONObject user = server.caller(params);
        return info(room).put("providerRoomId", room.get("providerRoomId")).put("providerUsrId", user.get("id"))
                .put("providerUsrToken", server.newToken(user)).put("liveMasterUid", room.get("liveMasterUid"))
                .put("invitationId", room.get("yzjRoomId"));
    }

    private JSONObject info(JSONObject room) throws Exception {
        return new JSONObject().put("yzjRoomId", room.get("yzjRoomId")).put("title", room.get("title"))
                .put("status", room.get("status")).put("creatorUid", room.get("creatorUid"))
                .put("createTime", room.get("createTime")).put("destroyTime", room.optLong("destroyTime"))
                .put("duration", System.currentTimeMillis() - room.getLong("createTime"))
                .put("userCnt", room.getJSONArray("members").length())
                .put("totalParticipantCnt", room.get("totalParticipantCnt"));
    }

    private Object users(JSONObject room, String key) throws Exception {
        return new JSONObject().put("userIds", room.getJSONArray(key)).put("inviteeIds", room.getJSONArray("inviteeIds"));
    }

    private Object roomHeartbeat(JSONObject params) throws Exception {
        return new JSONObject().put("status", room(params).getInt("status")).put("userChange", false);
    }

    private Object inviteToRoom(JSONObject params) throws Exception {
        JSONObject room = room(params);
        room.put("inviteeIds", add(room.getJSONArray("inviteeIds"), StandInServer.ids(params.optJSONArray("inviteeIds"))));
        return new JSONObject();
    }

    /** The creator puts a member out of the room. */
    private Object forbid(JSONObject params) throws Exception {
        JSONObject room = room(params);
        if (!me(params).equals(room.getString("creatorUid"))) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "only the creator may do that");
        }
        for (String id : StandInServer.ids(params.optJSONArray("userIds"))) {
            room.put("members", remove(room.getJSONArray("members"), id));
        }
        return new JSONObject();
    }

    /** Each invitee's state: in the room or not. */
    private Object currentUsers(JSONObject params) throws Exception {
        JSONObject room = room(params);
        JSONArray out = new JSONArray();
        for (String id : StandInServer.ids(add(room.getJSONArray("members"), StandInServer.ids(room.getJSONArray("inviteeIds"))))) {
            out.put(new JSONObject().put("userId", id).put("live", has(room, "members", id)));
        }
        return out;
    }

    /** Rings the invitees sent (all who are not in the room without any): answers whom. */
    private Object push(JSONObject params) throws Exception {
        JSONObject room = room(params);
        List<String> ids = StandInServer.ids(params.optJSONArray("inviteeIds"));
        if (ids.isEmpty()) {
            ids = StandInServer.ids(room.getJSONArray("inviteeIds"));
            ids.removeAll(StandInServer.ids(room.getJSONArray("members")));
        }
        room.put("pushed", add(room.optJSONArray("pushed"), ids));
        return new JSONObject().put("userIds", new JSONArray(ids));
    }

    /** How the broadcast may be shared: in the app and as a copied link, with its title and creator. */
    private Object shares(JSONObject params) throws Exception {
        JSONObject room = room(params);
        String link = server.baseUrl() + "live/" + room.getString("yzjRoomId");
        JSONArray out = new JSONArray();
        for (int type : new int[]{0, 5}) {
            out.put(new JSONObject().put("yzjRoomId", room.get("yzjRoomId")).put("type", type)
                    .put("title", room.getString("title")).put("content", server.person(room.getString("creatorUid")).optString("name"))
                    .put("webPageUrl", link));
        }
        return out;
    }

    private Object update(JSONObject params) throws Exception {
        JSONObject room = room(params);
        if (!params.optString("liveMasterUid").isEmpty()) {
            room.put("liveMasterUid", params.getString("liveMasterUid"))
                    .put("masters", add(room.getJSONArray("masters"), Collections.singletonList(params.getString("liveMasterUid"))));
        }
        if (!params.optString("title").isEmpty()) {
            room.put("title", params.getString("title"));
        }
        return new JSONObject();
    }

    /** The caller leaves (close: the room closes for all); a room nobody is in closes. */
    private Object quit(JSONObject params, boolean close) throws Exception {
        JSONObject room = room(params);
        room.put("members", close ? new JSONArray() : remove(room.getJSONArray("members"), me(params)));
        if (room.getJSONArray("members").length() == 0) {
            room.put("status", 0).put("destroyTime", System.currentTimeMillis());
        }
        return new JSONObject();
    }

    /** Closes the caller's current room (the app's answer to a busy reply). */
    private Object closeRooms(JSONObject params) throws Exception {
        String me = me(params);
        for (JSONObject room = roomOf(me); room != null; room = roomOf(me)) {
            quit(new JSONObject(params.toString()).put("yzjRoomId", room.get("yzjRoomId")), false);
        }
        return "";
    }

    /** The open rooms of a kind the caller made, is invited to or is in. */
    private Object related(JSONObject params, String kind) throws Exception {
        String me = me(params);
        JSONArray out = new JSONArray();
        for (JSONObject r : rooms.values()) {
            if (kind.equals(r.getString("kind")) && r.getInt("status") == 1 && (me.equals(r.getString("creatorUid"))
                    || has(r, "inviteeIds", me) || has(r, "members", me))) {
                out.put(info(r));
            }
        }
        return out;
    }

    // ---- live reservations ----

    private Object reserve(JSONObject params) throws Exception {
        JSONObject reservation = new JSONObject().put("reservationId", server.nextId("rv")).put("creatorUid", me(params))
                .put("title", params.optString("title")).put("description", params.optString("description"))
                .put("startTime", params.optLong("startTime")).put("status", 0).put("signups", new JSONArray());
        reservations.put(reservation.getString("reservationId"), reservation);
        return reservation;
    }

    private JSONObject reservation(JSONObject params) throws Exception {
        JSONObject reservation = reservations.get(params.optString("reservationId"));
        if (reservation == null) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "no such reservation");
        }
        return reservation;
    }

    /** The creator cancels the reservation. */
    private Object cancel(JSONObject params) throws Exception {
        JSONObject reservation = reservation(params);
        if (!me(params).equals(reservation.getString("creatorUid"))) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "only the creator may cancel it");
        }
        return reservation.put("status", 1);
    }

    private Object signUp(JSONObject params) throws Exception {
        JSONObject reservation = reservation(params);
        reservation.put("signups", add(reservation.getJSONArray("signups"), Collections.singletonList(me(params))));
        return reservation;
    }

    /** The reservation with the server's time and whether the caller signed up. */
    private Object reservationFor(JSONObject reservation, JSONObject params) throws Exception {
        return new JSONObject().put("reservation", reservation).put("now", System.currentTimeMillis())
                .put("signup", has(reservation, "signups", me(params)));
    }

    /** Starts the reserved broadcast: a live room of the creator, invited: those who signed up. */
    private Object startReservedLive(JSONObject params) throws Exception {
        JSONObject reservation = reservation(params);
        String me = me(params);
        if (!me.equals(reservation.getString("creatorUid"))) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "only the creator may start it");
        }
        if (roomOf(me) != null) {
            throw new StandInServer.Failure(ERR_BUSY, "already in a meeting");
        }
        JSONObject room = newRoom(me, "live", new JSONObject().put("title", reservation.getString("title"))
                .put("fromType", params.optInt("fromType")).put("inviteeIds", reservation.getJSONArray("signups")));
        reservation.put("status", 2).put("yzjRoomId", room.get("yzjRoomId"));
        return ((JSONObject) start(room, params)).put("roomType", 2);
    }
}
