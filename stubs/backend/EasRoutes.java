/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of share-in, files, company info, public accounts, invite QR
 * and custom stickers.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EasRoutes {

    /** The app's ExceptionCodeMessage.ERR_CODE_FILE_MOVE: a refused folder or move, its message shown. */
    private static final int ERR_FILE_MOVE = 1001;

    private EasRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
        // Public accounts: the company's (seed "publicAccounts": id, name, photoUrl, canUnsubscribe); one that
        // cannot be unsubscribed is everyone's, the others each caller's own once subscribed.
        Map<String, Set<String>> subscribed = new LinkedHashMap<>();
        server.route("pubacct/publicAccountList.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONArray out = new JSONArray();
            JSONArray all = server.seed.getJSONArray("publicAccounts");
            for (int i = 0; i < all.length(); i++) {
                out.put(account(all.getJSONObject(i), of(subscribed, user.getString("id")), user));
            }
            return out;
        });
        server.route("pubacct/publicAccountInfo.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            return account(publicAccount(server, params.optString("id")), of(subscribed, user.getString("id")), user);
        });
        // The accounts of the ids asked (a profile the phone has not kept), as the caller sees them.
        server.route("pubacct/publicAccountsInfo.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONArray list = new JSONArray();
            for (String id : StandInServer.ids(params.optJSONArray("ids"))) {
                list.put(account(publicAccount(server, id), of(subscribed, user.getString("id")), user));
            }
            return new JSONObject().put("list", list);
        });
        // data 1 subscribes the caller to the account id, 0 unsubscribes.
        server.route("pubacct/subscribePublicAccount.action", (params, ex) -> {
            Set<String> mine = of(subscribed, server.caller(params).getString("id"));
            JSONObject account = publicAccount(server, params.optString("id"));
            if (params.optInt("data") == 1) {
                mine.add(account.getString("id"));
            } else if (!account.optBoolean("canUnsubscribe")) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "this account cannot be unsubscribed");
            } else {
                mine.remove(account.getString("id"));
            }
            return new JSONObject();
        });
        // A caller's chat with a public account (publicId): messages sent there and its message list.
        server.route("convers/public/send.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            String groupId = publicGroup(server, params, user);
            JSONObject msg = new JSONObject().put("msgId", server.nextId("m")).put("fromUserId", user.get("id"))
                    .put("nickname", user.get("name")).put("sendTime", StandInServer.now()).put("groupId", groupId)
                    .put("content", params.optString("content")).put("msgLen", params.optInt("msgLen"))
                    .put("msgType", params.optInt("msgType")).put("clientMsgId", params.optString("clientMsgId"));
            List<JSONObject> list = server.messages.get(groupId);
            if (list == null) {
                server.messages.put(groupId, list = new ArrayList<>());
            }
            list.add(msg);
            return new JSONObject().put("groupId", groupId).put("msgId", msg.get("msgId"))
                    .put("clientMsgId", msg.get("clientMsgId")).put("sendTime", msg.get("sendTime"));
        });
        server.route("convers/public/msgList.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            String groupId = publicGroup(server, params, user);
            List<JSONObject> all = server.messages.get(groupId);
            int count = params.optInt("count") > 0 ? params.optInt("count") : 20;
            JSONArray list = new JSONArray();
            for (int i = all == null ? 0 : Math.max(0, all.size() - count); all != null && i < all.size(); i++) {
                list.put(StandInServer.messageFor(all.get(i), user.getString("id")));
            }
            return new JSONObject().put("groupId", groupId).put("list", list).put("count", list.length())
                    .put("more", all != null && all.size() > count);
        });

        // Files (by file id, as uploaded): their detail with who read or downloaded them, those marks, the bytes.
        Map<String, Set<String>> readers = new LinkedHashMap<>();
        server.route("docrest/doc/user/finddetailinfo", (params, ex) -> {
            server.caller(params);
            JSONObject file = upload(server, params.optString("fileId"));
            Set<String> users = of(readers, file.getString("fileId"));
            return new JSONObject(file.toString()).put("users", new JSONArray(users)).put("readCount", users.size())
                    .put("uploadCount", 1);
        });
        server.route("docrest/doc/user/markdocmessgae", (params, ex) -> {
            String me = server.caller(params).getString("id");
            of(readers, upload(server, params.optString("fileId")).getString("fileId")).add(me);
            return new JSONObject();
        });
        server.bareRoute("docrest/doc/user/downloadfile", (params, ex) -> bytes(server, params.optString("fileId")));
        server.bareRoute("docrest/file/downloadfile/", (params, ex) -> {
            String path = ex.getRequestURI().getPath();
            return bytes(server, path.substring(path.lastIndexOf('/') + 1));
        });
        // A picture or sticker message's picture (msgId): the file its file_id names, for a member of its chat.
        server.bareRoute("convers/httpGetImage.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            for (Map.Entry<String, List<JSONObject>> e : server.messages.entrySet()) {
                for (JSONObject m : e.getValue()) {
                    JSONObject param = m.optJSONObject("param");
                    if (param != null && m.optString("msgId").equals(params.optString("msgId"))) {
                        if (!StandInServer.isMember(server.groups.get(e.getKey()), user)) {
                            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this chat");
                        }
                        return bytes(server, param.optString("file_id"));
                    }
                }
            }
            throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such picture message");
        });
        // A group's folders, and the folder each of its files was moved to (by "groupId/fileId").
        Map<String, List<JSONObject>> folders = new LinkedHashMap<>();
        Map<String, JSONObject> movedTo = new LinkedHashMap<>();
        // The files sent in a group's messages (by userId: that user's; by folderId: those moved into it), after its
        // folders ("folder": true) when neither is asked; a moved file names its folder (folderId, folderName). A page from offset.
        server.route("docrest/doc/group/files", (params, ex) -> {
            String groupId = memberGroupId(server, params);
            List<JSONObject> sent = server.messages.get(groupId);
            String from = params.optString("userId");
            String in = params.optString("folderId");
            JSONArray files = new JSONArray(from.isEmpty() && in.isEmpty() ? folders.getOrDefault(groupId, new ArrayList<>())
                    : new ArrayList<>());
            for (int i = 0; sent != null && i < sent.size(); i++) {
                JSONObject param = sent.get(i).optJSONObject("param");
                if (param != null && !param.optString("file_id").isEmpty()
                        && (from.isEmpty() || from.equals(sent.get(i).optString("fromUserId")))) {
                    JSONObject file = new JSONObject(upload(server, param.getString("file_id")).toString());
                    JSONObject folder = movedTo.get(groupId + "/" + file.getString("fileId"));
                    if (!in.isEmpty() && (folder == null || !in.equals(folder.getString("fileId")))) {
                        continue;
                    }
                    files.put(folder == null ? file
                            : file.put("folderId", folder.get("fileId")).put("folderName", folder.get("fileName")));
                }
            }
            int limit = params.optInt("limit") > 0 ? params.optInt("limit") : files.length();
            JSONArray out = new JSONArray();
            for (int i = Math.max(0, params.optInt("offset")); i < Math.min(files.length(), params.optInt("offset") + limit); i++) {
                out.put(files.get(i));
            }
            return out;
        });
        // A new folder (a name is needed) in the group's files.
        server.route("docrest/v1/group/folder/create", (params, ex) -> {
            String groupId = memberGroupId(server, params);
            if (params.optString("name").trim().isEmpty()) {
                throw new StandInServer.Failure(ERR_FILE_MOVE, "the folder needs a name");
            }
            JSONObject folder = new JSONObject().put("fileId", server.nextId("folder"))
                    .put("fileName", params.optString("name").trim()).put("folder", true)
                    .put("ownerId", server.caller(params).get("id")).put("uploadDate", StandInServer.now());
            folders.computeIfAbsent(groupId, k -> new ArrayList<>()).add(folder);
            return new JSONObject();
        });
        // Moves files sent in the group (fileInfos: [{fileId, messageId}]) into one of its folders (folderId).
        server.route("docrest/v1/group/file/move", (params, ex) -> {
            String groupId = memberGroupId(server, params);
            JSONObject folder = null;
            for (JSONObject f : folders.getOrDefault(groupId, new ArrayList<>())) {
                if (f.getString("fileId").equals(params.optString("folderId"))) {
                    folder = f;
                }
            }
            if (folder == null) {
                throw new StandInServer.Failure(ERR_FILE_MOVE, "no such folder");
            }
            JSONArray infos = new JSONArray(params.optString("fileInfos", "[]"));
            Set<String> sent = new LinkedHashSet<>();
            for (JSONObject message : server.messages.getOrDefault(groupId, new ArrayList<>())) {
                JSONObject param = message.optJSONObject("param");
                sent.add(message.optString("msgId") + "/" + (param == null ? "" : param.optString("file_id")));
            }
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);
                if (!sent.contains(info.optString("messageId") + "/" + info.optString("fileId"))) {
                    throw new StandInServer.Failure(ERR_FILE_MOVE, "no such file in this group");
                }
            }
            for (int i = 0; i < infos.length(); i++) {
                movedTo.put(groupId + "/" + infos.getJSONObject(i).getString("fileId"), folder);
            }
            return new JSONObject();
        });

        // The file screen's tabs, answered bare as {errCode, data}: type 1 (my files) the caller's uploads, count of
        // them from offset; 2 (shared with me) and 3 (public files) hold none, as nothing shares or publishes one.
        server.bareRoute("docrest/tp/file/list", (params, ex) -> {
            String me = server.caller(params).getString("id");
            JSONArray data = new JSONArray();
            int skip = params.optInt("offset");
            for (JSONObject f : server.uploads) {
                if (params.optInt("type") == 1 && me.equals(f.optString("ownerId")) && skip-- <= 0
                        && data.length() < params.optInt("count", 20)) {
                    data.put(f);
                }
            }
            return new JSONObject().put("errCode", 0).put("data", data);
        });

        // Custom stickers, each account's own: add.json takes an uploaded file (150 at most), removeAll.json the ids sent
        // out, and get.json answers what was added and removed after the lastModifiedTime sent (a serial it gave).
        Map<String, List<JSONObject>> stickers = new LinkedHashMap<>();
        server.route("openapi/client/v1/msgassist/message/customemoji/add.json", (params, ex) -> {
            List<JSONObject> mine = stickers.computeIfAbsent(server.caller(params).getString("id"), k -> new ArrayList<>());
            JSONObject file = upload(server, params.optString("emojiId"));
            String id = file.getString("fileId");
            mine.removeIf(s -> s.optString("emojiId").equals(id));
            if (mine.stream().filter(s -> !s.optBoolean("removed")).count() >= 150) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "at most 150 stickers");
            }
            JSONObject sticker = new JSONObject().put("emojiId", id).put("sThumbnailId", id).put("dThumbnailId", id)
                    .put("type", "gif".equals(file.optString("fileExt")) ? 2 : 1).put("time", StandInServer.now())
                    .put("serial", Long.parseLong(server.nextId("")));
            mine.add(sticker);
            return new JSONObject().put("add", sticker).put("lastModifiedTime", sticker.get("serial").toString());
        });
        server.route("openapi/client/v1/msgassist/message/customemoji/removeAll.json", (params, ex) -> {
            List<JSONObject> mine = stickers.computeIfAbsent(server.caller(params).getString("id"), k -> new ArrayList<>());
            List<String> ids = StandInServer.ids(params.optJSONArray("emojiIds"));
            if (ids.isEmpty()) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no stickers to remove");
            }
            for (JSONObject s : mine) {
                if (ids.contains(s.getString("emojiId")) && !s.optBoolean("removed")) {
                    s.put("removed", true).put("serial", Long.parseLong(server.nextId("")));
                }
            }
            return new JSONObject();
        });
        server.route("openapi/client/v1/msgassist/message/customemoji/get.json", (params, ex) -> {
            List<JSONObject> mine = stickers.computeIfAbsent(server.caller(params).getString("id"), k -> new ArrayList<>());
            long since = params.optLong("lastModifiedTime", -1);
            JSONArray add = new JSONArray();
            JSONArray remove = new JSONArray();
            for (JSONObject s : mine) {
                if (s.getLong("serial") > since) {
                    (s.optBoolean("removed") ? remove : add).put(s);
                }
            }
            return new JSONObject().put("add", add).put("remove", remove).put("lastModifiedTime", server.nextId(""));
        });

        // Invites: the caller's invite link to its team (eid), and a group's.
        server.route("snsapi/invite/getShortLink.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            String eid = params.optString("eid").isEmpty() ? user.getString("eid") : params.optString("eid");
            return new JSONObject().put("url", server.baseUrl() + "invite/j/" + eid + "?inviter=" + user.get("id"))
                    .put("description", "Join team " + eid).put("timeline", StandInServer.now());
        });
        server.route("convers/groupInviteUrl.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject group = server.groups.get(params.optString("groupId"));
            if (group == null || !StandInServer.isMember(group, user)) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this group");
            }
            String url = server.baseUrl() + "invite/g/" + group.get("groupId") + "?inviter=" + user.get("id");
            return new JSONObject().put("url", url).put("title", group.optString("groupName"))
                    .put("content", "Join the group " + group.optString("groupName")).put("desc", url);
        });
    }

    /** The group asked (groupId), of which the caller must be a member. */
    static String memberGroupId(StandInServer server, JSONObject params) throws Exception {
        JSONObject user = server.caller(params);
        JSONObject group = server.groups.get(params.optString("groupId"));
        if (group == null || !StandInServer.isMember(group, user)) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this group");
        }
        return group.getString("groupId");
    }

    private static Set<String> of(Map<String, Set<String>> sets, String key) {
        Set<String> set = sets.get(key);
        if (set == null) {
            sets.put(key, set = new LinkedHashSet<>());
        }
        return set;
    }

    /**
     * A public account as the caller sees it: subscribed when it cannot be unsubscribed or the caller did; "reject"
     * when the caller turned its pushes off (AdminRoutes' push switch).
     */
    private static JSONObject account(JSONObject seed, Set<String> mine, JSONObject user) throws Exception {
        return new JSONObject(seed.toString()).put("subscribe",
                !seed.optBoolean("canUnsubscribe") || mine.contains(seed.getString("id")))
                .put("reject", StandInServer.ids(user.optJSONArray("pushOff")).contains(seed.getString("id")));
    }

    private static JSONObject publicAccount(StandInServer server, String id) throws Exception {
        JSONArray all = server.seed.getJSONArray("publicAccounts");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such public account");
    }

    /** The caller's chat with the public account publicId (or the groupId sent), made at its first use. */
    private static String publicGroup(StandInServer server, JSONObject params, JSONObject user) throws Exception {
        String groupId = params.optString("groupId");
        if (groupId.isEmpty()) {
            groupId = publicAccount(server, params.optString("publicId")).getString("id") + "_" + user.get("id");
        }
        if (!server.groups.containsKey(groupId)) {
            List<String> members = new ArrayList<>();
            members.add(user.getString("id"));
            server.newGroup(groupId, members, "").put("groupType", 3).put("publicId", params.optString("publicId"));
        }
        if (!StandInServer.isMember(server.groups.get(groupId), user)) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a member of this group");
        }
        return groupId;
    }

    private static JSONObject upload(StandInServer server, String fileId) throws Exception {
        for (JSONObject f : server.uploads) {
            if (f.getString("fileId").equals(fileId)) {
                return f;
            }
        }
        throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such file");
    }

    private static byte[] bytes(StandInServer server, String fileId) throws Exception {
        upload(server, fileId);
        return server.fileBytes.get(fileId);
    }
}
