/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of chat (messages, read marks, files sent in chats).
 */
package backend;

import org.json.JSONObject;

import java.util.List;

final class ImRoutes {

    private ImRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        // Marks a group's messages read for the caller, up to endMsgId: the group list then counts only later ones.
        server.route("convers/readMsgList.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject group = server.groups.get(params.optString("groupId"));
            if (group == null) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such group");
            }
            if (!StandInServer.isMember(group, user)) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this group");
            }
            if (!group.has("read")) {
                group.put("read", new JSONObject());
            }
            group.getJSONObject("read").put(user.getString("id"), params.optString("endMsgId"));
            server.push(StandInServer.ids(group.optJSONArray("members")), user.getString("id"), "messageRead", StandInServer.now());
            return new JSONObject().put("groupId", group.get("groupId")).put("unreadCount", unread(server, group, user.getString("id")));
        });
    }

    /** The messages of others in the group after the last one the user marked read. */
    static int unread(StandInServer server, JSONObject group, String me) {
        List<JSONObject> list = server.messages.get(group.optString("groupId"));
        JSONObject read = group.optJSONObject("read");
        String mark = read == null ? "" : read.optString(me);
        int count = 0;
        for (int i = list == null ? -1 : list.size() - 1; i >= 0 && !mark.equals(list.get(i).optString("msgId")); i--) {
            if (!me.equals(list.get(i).optString("fromUserId"))) {
                count++;
            }
        }
        return count;
    }
}
