/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of chat (messages, read marks, files sent in chats,
 * merged chat records: the messages forwarded together, kept per record, chat-record search, a message made into a
 * schedule, people added to a group, a chat pinned by a member) and of group classifies.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ImRoutes {

    private ImRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        // A merged chat record: a member's messages of a group (mergeMsgIds), kept as they are; answers its id.
        final Map<String, JSONObject> records = new LinkedHashMap<>();
        server.route("msgassist/message/merge/create.json", (params, ex) -> {
            JSONObject group = member(server, params);
            List<String> ids = StandInServer.ids(params.optJSONArray("mergeMsgIds"));
            JSONArray list = new JSONArray();
            for (JSONObject m : server.messages.getOrDefault(group.getString("groupId"), new ArrayList<JSONObject>())) {
                if (ids.contains(m.optString("msgId"))) {
                    list.put(new JSONObject(m.toString()));
                }
            }
            if (list.length() == 0) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such messages in this group");
            }
            String mergeId = server.nextId("merge");
            records.put(mergeId, new JSONObject().put("groupId", group.get("groupId")).put("list", list));
            return mergeId;
        });
        // A record's messages, for a member of its group or of a group it was sent to.
        server.route("msgassist/message/merge/list.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            String mergeId = params.optString("mergeId");
            JSONObject record = records.get(mergeId);
            if (record == null) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such chat record");
            }
            boolean allowed = StandInServer.isMember(server.groups.get(record.getString("groupId")), user);
            for (Map.Entry<String, List<JSONObject>> e : server.messages.entrySet()) {
                for (JSONObject m : e.getValue()) {
                    JSONObject param = m.optJSONObject("param");
                    allowed |= param != null && mergeId.equals(param.optString("mergeId"))
                            && StandInServer.isMember(server.groups.get(e.getKey()), user);
                }
            }
            if (!allowed) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this record's chats");
            }
            // As kept when the record was made: each with its sender (fromUserId, nickname), none the reader's own.
            return new JSONObject().put("list", record.getJSONArray("list"));
        });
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
        // Pins (status 1) or unpins (0) the caller's group at the top of its chat list, kept per user: the group
        // list's status then carries it (bit 2), and the lists of groups changed since then hold the group.
        server.route("convers/toggleGroupTop.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject group = member(server, params);
            if (!group.has("top")) {
                group.put("top", new JSONObject());
            }
            group.getJSONObject("top").put(user.getString("id"), params.optInt("status") == 1);
            group.put("updateTime", StandInServer.now());
            return new JSONObject();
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
            return page(found, params);
        });
        // One chat's records holding the word (the caller a member), newest first, a page of count from page 1.
        server.route("convers/v2/message/searchInGroup.action", (params, ex) -> {
            JSONObject group = member(server, params);
            String me = server.caller(params).getString("id");
            String word = params.optString("word").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : server.messages.getOrDefault(group.getString("groupId"), new ArrayList<JSONObject>())) {
                if (!word.isEmpty() && m.optString("content").toLowerCase(Locale.ROOT).contains(word)) {
                    found.add(0, new JSONObject().put("group", server.groupFor(group, me)).put("message", StandInServer.messageFor(m, me))
                            .put("highlight", new JSONArray().put(params.optString("word"))));
                }
            }
            return page(found, params);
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
        // Adds people (userIds) to the caller's group, not a one-to-one chat: they and its members are pushed "message",
        // so the added list it and read it. Answers the group with the caller's fellow members as persons.
        server.route("convers/v2/addGroupUser.action", (params, ex) -> {
            String me = server.caller(params).getString("id");
            JSONObject group = member(server, params);
            List<String> members = StandInServer.ids(group.optJSONArray("members"));
            List<String> added = StandInServer.ids(params.optJSONArray("userIds"));
            added.removeAll(members);
            if (added.isEmpty() || group.optInt("groupType") == 1) {
                throw new StandInServer.Failure(400, "no one new to add to this group");
            }
            members.addAll(added);
            group.put("members", new JSONArray(members)).put("updateTime", StandInServer.now());
            server.push(members, me, "message", group.getString("updateTime"));
            JSONArray persons = new JSONArray();
            for (String id : members) {
                if (!id.equals(me)) {
                    persons.put(server.person(id));
                }
            }
            return new JSONObject().put("groupId", group.get("groupId")).put("participant", persons);
        });
        classifies(server);
    }

    /**
     * Group classifies (seed "groupClassifies": classifyId, classifyName, order, recommend) and, per user, the groups
     * filed under each; the app files a group on the phone only, and tells the server when one leaves a classify.
     */
    private static void classifies(final StandInServer server) {
        final Map<String, Map<String, List<String>>> filed = new HashMap<>();
        server.route("groupassist/classify/listClassify", (params, ex) -> {
            Map<String, List<String>> mine = filed(filed, server.caller(params));
            JSONArray list = new JSONArray();
            for (JSONObject c : ContactRoutes.list(server, "groupClassifies")) {
                list.put(classify(c, mine));
            }
            return new JSONObject().put("list", list);
        });
        server.route("groupassist/classify/listGroupByClassify", (params, ex) -> {
            Map<String, List<String>> mine = filed(filed, server.caller(params));
            classifyOf(server, params);
            JSONArray list = new JSONArray();
            for (String groupId : mine.getOrDefault(params.optString("classifyId"), new ArrayList<String>())) {
                list.put(new JSONObject().put("groupId", groupId));
            }
            return new JSONObject().put("list", list);
        });
        // Takes the caller's group out of the classify; answers the classify with what is left in it.
        server.route("groupassist/classify/delGroupClassify", (params, ex) -> {
            Map<String, List<String>> mine = filed(filed, server.caller(params));
            JSONObject c = classifyOf(server, params);
            member(server, params);
            List<String> groups = mine.get(params.optString("classifyId"));
            if (groups != null) {
                groups.remove(params.optString("groupId"));
            }
            return classify(c, mine);
        });
    }

    private static Map<String, List<String>> filed(Map<String, Map<String, List<String>>> filed, JSONObject user) {
        synchronized (filed) {
            return filed.computeIfAbsent(user.optString("id"), id -> new HashMap<String, List<String>>());
        }
    }

    private static JSONObject classifyOf(StandInServer server, JSONObject params) throws Exception {
        for (JSONObject c : ContactRoutes.list(server, "groupClassifies")) {
            if (c.getString("classifyId").equals(params.optString("classifyId"))) {
                return c;
            }
        }
        throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such classify");
    }

    private static JSONObject classify(JSONObject c, Map<String, List<String>> mine) throws Exception {
        List<String> groups = mine.get(c.getString("classifyId"));
        return new JSONObject(c.toString()).put("count", groups == null ? 0 : groups.size());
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

    /** The page of the found rows that the request asks (count a page, 10 by default, from page 1). */
    private static JSONObject page(List<JSONObject> found, JSONObject params) throws Exception {
        int count = params.optInt("count") > 0 ? params.optInt("count") : 10;
        int from = (Math.max(1, params.optInt("page", 1)) - 1) * count;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + count); i++) {
            list.put(found.get(i));
        }
        return new JSONObject().put("list", list).put("count", found.size()).put("hasMore", from + count < found.size());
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
