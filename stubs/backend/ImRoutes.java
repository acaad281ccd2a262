/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of chat (messages, read marks, files sent in chats, chat-record search, a message made into a schedule).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ImRoutes {

    private ImRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        // A group's messages after msgId (the latest without one), count of them, oldest first: a chat's prefetch.
        server.route("convers/preMsgList.action", (params, ex) -> {
            String me = server.caller(params).getString("id");
            JSONObject group = member(server, params);
            List<JSONObject> all = server.messages.getOrDefault(group.getString("groupId"), new ArrayList<JSONObject>());
            int count = params.optInt("count") > 0 ? params.optInt("count") : 20;
            int from = Math.max(0, all.size() - count);
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).optString("msgId").equals(params.optString("msgId"))) {
                    from = i + 1;
                }
            }
            int to = Math.min(all.size(), from + count);
            JSONArray list = new JSONArray();
            for (int i = from; i < to; i++) {
                list.put(StandInServer.messageFor(all.get(i), me));
            }
            return new JSONObject().put("groupId", group.get("groupId")).put("list", list).put("count", list.length())
                    .put("more", to < all.size());
        });
        // A message with its file (a voice message): the file is kept as an upload, the message sent with its file_id.
        server.route("convers/sendFile.action", (params, ex) -> {
            JSONArray files = (JSONArray) server.uploadFile(params, ex);
            Object param = params.opt("param");
            JSONObject withFile = param instanceof JSONObject ? (JSONObject) param
                    : new JSONObject(param instanceof String && !((String) param).isEmpty() ? (String) param : "{}");
            if (files.length() > 0) {
                withFile.put("file_id", files.getJSONObject(0).get("fileId"));
            }
            return server.send(params.put("param", withFile), ex);
        });
        // Marks a group's messages read for the caller, up to endMsgId: the group list then counts only later ones.
        server.route("convers/readMsgList.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject group = member(server, params);
            if (!group.has("read")) {
                group.put("read", new JSONObject());
            }
            group.getJSONObject("read").put(user.getString("id"), params.optString("endMsgId"));
            server.push(StandInServer.ids(group.optJSONArray("members")), user.getString("id"), "messageRead", StandInServer.now());
            return new JSONObject().put("groupId", group.get("groupId")).put("unreadCount", unread(server, group, user.getString("id")));
        });
        // Chat-record search: the caller's chats whose messages hold the word (or whose name does), a page of count
        // from page 1; each with its count of matching messages and the latest of them (found by name: its latest).
        server.route("convers/v2/message/search.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            String word = params.optString("word").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject group : server.groups.values()) {
                List<JSONObject> sent = server.messages.getOrDefault(group.getString("groupId"), new ArrayList<JSONObject>());
                JSONObject last = null;
                int matches = 0;
                for (JSONObject m : sent) {
                    if (m.optString("content").toLowerCase(Locale.ROOT).contains(word)) {
                        matches++;
                        last = m;
                    }
                }
                boolean byName = group.optString("groupName").toLowerCase(Locale.ROOT).contains(word);
                if (word.isEmpty() || !StandInServer.isMember(group, user) || matches == 0 && !byName) {
                    continue;
                }
                last = last == null && !sent.isEmpty() ? sent.get(sent.size() - 1) : last;
                JSONObject row = new JSONObject().put("group", server.groupFor(group, user.getString("id")))
                        .put("messageNumFound", matches).put("highlight", new JSONArray().put(params.optString("word")));
                found.add(last == null ? row : row.put("message", StandInServer.messageFor(last, user.getString("id"))));
            }
            int count = params.optInt("count") > 0 ? params.optInt("count") : 10;
            int from = (Math.max(1, params.optInt("page", 1)) - 1) * count;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(found.size(), from + count); i++) {
                list.put(found.get(i));
            }
            return new JSONObject().put("list", list).put("count", found.size()).put("hasMore", from + count < found.size());
        });
        // A chat message made into the caller's schedule (its group and message, or just content): kept with its
        // time (startDate up to a day: that long from now) and actors; answers its id.
        server.route("openaccess/schedule/add", (params, ex) -> {
            JSONObject user = server.caller(params);
            String content = params.optString("content");
            if (!params.optString("groupId").isEmpty()) {
                for (JSONObject m : server.messages.getOrDefault(member(server, params).getString("groupId"), new ArrayList<JSONObject>())) {
                    content = m.optString("msgId").equals(params.optString("msgId")) ? m.optString("content") : content;
                }
            }
            long start = params.optLong("startDate");
            if (content.isEmpty() || start <= 0) {
                throw new StandInServer.Failure(400, "no message or time for the schedule");
            }
            JSONObject schedule = new JSONObject().put("id", server.nextId("s")).put("content", content)
                    .put("groupId", params.optString("groupId")).put("msgId", params.optString("msgId"))
                    .put("startDate", start <= 86400000L ? System.currentTimeMillis() + start : start)
                    .put("actors", params.optJSONArray("actors") == null ? new JSONArray() : params.getJSONArray("actors"));
            if (!user.has("schedules")) {
                user.put("schedules", new JSONArray());
            }
            user.getJSONArray("schedules").put(schedule);
            return new JSONObject().put("id", schedule.get("id"));
        });
    }

    /** The group the request names, when the caller is in it. */
    private static JSONObject member(StandInServer server, JSONObject params) throws Exception {
        JSONObject group = server.groups.get(params.optString("groupId"));
        if (group == null) {
            throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such group");
        }
        if (!StandInServer.isMember(group, server.caller(params))) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this group");
        }
        return group;
    }

    /** The messages of others in the group after the user's own last one and the last one it marked read. */
    static int unread(StandInServer server, JSONObject group, String me) {
        List<JSONObject> list = server.messages.get(group.optString("groupId"));
        JSONObject read = group.optJSONObject("read");
        String mark = read == null ? "" : read.optString(me);
        int count = 0;
        for (int i = list == null ? -1 : list.size() - 1; i >= 0 && !mark.equals(list.get(i).optString("msgId"))
                && !me.equals(list.get(i).optString("fromUserId")); i--) {
            count++;
        }
        return count;
    }
}
