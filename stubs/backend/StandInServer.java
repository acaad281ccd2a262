/*
 * Stand-in for the app's backend, which is not part of this project: a small HTTP server on this machine's
 * loopback that answers the paths the app's requests call with the envelope its parsers read
 * ({"success", "error", "errorCode", "data"}). Its data comes from what requests sent and what earlier requests
 * stored: an account is made at its first sign-in with the password sent and later sign-ins must match it;
 * created groups show in the group list; sent messages come back in the message list; comments sent on a task
 * come back in its discussion; uploaded files come back in the uploader's file list. Paths it does not know answer
 * success with an empty object. The sns API's task paths answer their JSON bare, as that API does, and a failure
 * with an HTTP error status.
 *
 * Who calls: the "openToken" header (networksdk requests, open-API eclite requests), an "oauth_token" in an
 * Authorization header, or an openToken/token parameter; a request that carries none of them (eclite xuntong
 * calls, Mars short-link tasks) is taken as the account that signed in last.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** Error codes of the envelope: 2 is the eclite replies' session timeout, 1004 the app's ERR_CODE_INVALID_PWD. */
    public static final int ERR_SESSION = 2;
    public static final int ERR_EMPTY_ACCOUNT = 1001;
    public static final int ERR_NO_GROUP = 1003;
    public static final int ERR_WRONG_PASSWORD = 1004;
    public static final int ERR_NOT_MEMBER = 1005;

    /** Handles one path: gets the request's parameters (query, form or JSON body merged) and returns data. */
    interface Route {
        Object handle(JSONObject params, HttpExchange exchange) throws Exception;
    }

    /** A failure the app reads from the envelope. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"?([^\",]+)");

    private final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    final Map<String, JSONObject> sessions = new LinkedHashMap<>();
    final Map<String, JSONObject> groups = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> messages = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private JSONObject lastSignedIn;
    private int serial;
    private HttpServer server;
    private ExecutorService executor;

    /** The company's seed data (seed.json beside this file): what the server holds before any request. */
    final JSONObject seed;

    public StandInServer() {
        try {
            seed = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs", "backend", "seed.json")), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/backend/seed.json", e);
        }
        // Sign-in: password login (OauthRequest) and the other requests that send an account and password.
        routes.put("openaccess/oauth/accessToken", this::signIn);
        routes.put("openaccess/oauth/verifyCredentials", this::verifyCredentials);
        routes.put("openaccess/oauth/authToken", this::authToken);
        routes.put("openaccess/newrest/getNetworkInfo", this::networkInfo);
        // The team's apps, in the order the user last sorted them.
        routes.put("openaccess/newrest/app/sort", this::sortApps);
        routes.put("openaccess/lightapp/custAllAppList", this::appList);
        // Groups and messages (xuntong/ecLite/convers/...), over HTTP or the Mars short link.
        routes.put("convers/v2/createGroup.action", this::createGroup);
        routes.put("convers/v4/groupList", this::incGroupList);
        routes.put("convers/v4/extGroupList", this::incGroupList);
        routes.put("convers/v4/fullGroupList", this::fullGroupList);
        routes.put("convers/v4/extFullGroupList", this::fullGroupList);
        routes.put("convers/send.action", this::send);
        routes.put("convers/msgList.action", this::msgList);
        // Task discussions (snsapi/{network}/...), answered bare; a key ending in "/" is a path prefix.
        bareRoute("task/show/", this::showTask);
        bareRoute("taskNew/gettaskcomment.json", this::taskCommentList);
        bareRoute("taskNew/addtaskcomment.json", this::addTaskComment);
        // Files: uploads (multipart) show in the uploader's "my documents".
        routes.put("docrest/file/uploadfile", this::uploadFile);
        routes.put("docrest/doc/user/myDocs", this::myDocs);
        // Each part's paths, in a file of their own beside this one.
        AccountRoutes.register(this);
        CoreRoutes.register(this);
        ImRoutes.register(this);
        EasRoutes.register(this);
        ContactRoutes.register(this);
        LightAppRoutes.register(this);
        MeetingRoutes.register(this);
        CheckinRoutes.register(this);
    }

    /** Adds a path: the parts' route files register theirs through it. */
    void route(String key, Route route) {
        routes.put(key, route);
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one); returns the base URL, ending in "/". */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The paths asked so far, in order (method and path). */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean isBare = false;
        for (String key : bare) {
            isBare |= matches(path, key);
        }
        JSONObject envelope = new JSONObject();
        Object data = null;
        int status = 200;
        try {
            JSONObject params = params(exchange);
            synchronized (this) {
                log.add(exchange.getRequestMethod() + " " + path);
                Route route = route(path, params);
                data = route == null ? new JSONObject() : route.handle(params, exchange);
            }
            envelope.put("success", true).put("errorCode", 0).put("error", "").put("data", data);
        } catch (Failure f) {
            fail(envelope, f.code, f.getMessage());
            status = f.code == ERR_SESSION ? 401 : 400;
        } catch (Exception e) {
            fail(envelope, 500, String.valueOf(e));
            status = 500;
        }
        // a route answering bytes (a file download) sends them as they are, or the byte range asked ("bytes=a-b")
        byte[] body = data instanceof byte[] && status == 200 ? (byte[]) data
                : (isBare && status == 200 ? data : envelope).toString().getBytes(StandardCharsets.UTF_8);
        String range = data instanceof byte[] ? exchange.getRequestHeaders().getFirst("Range") : null;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(ends[1]));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            body = java.util.Arrays.copyOfRange(body, from, to + 1);
            status = 206;
        }
        exchange.getResponseHeaders().add(data instanceof byte[] ? "Accept-Ranges" : "Content-Type",
                data instanceof byte[] ? "bytes" : "application/json;charset=utf-8");
        // a HEAD request (a downloader asking a file's size) gets the length without the body
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(isBare || status == 206 ? status : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                out.write(body);
            }
        }
    }

    private static void fail(JSONObject envelope, int code, String message) {
        try {
            envelope.put("success", false).put("errorCode", code).put("error", message).put("data", JSONObject.NULL);
        } catch (JSONException ignored) {
        }
    }

    /** The route whose key the path ends with; else any login path that sends a password is a sign-in. */
    private Route route(String path, JSONObject params) {
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (matches(path, e.getKey())) {
                return e.getValue();
            }
        }
        if (path.toLowerCase(Locale.ROOT).contains("login") && !first(params, "password", "passWord", "pwd").isEmpty()) {
            return this::signIn;
        }
        return null;
    }

    /** The path ends with the key, or, for a key ending in "/", holds it after a "/". */
    private static boolean matches(String path, String key) {
        return path.endsWith(key) || key.endsWith("/") && path.contains("/" + key);
    }

    /** Query, then the body (a JSON object, whatever its content type, or a form), then the caller's token. */
    private static JSONObject params(HttpExchange exchange) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        form(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                params.put(k, json.get(k));
            }
        } else if (!body.startsWith("--")) {
            form(body, params);
        } else {
            multipart(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), params);
        }
        String token = exchange.getRequestHeaders().getFirst("openToken");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if ((token == null || token.isEmpty()) && auth != null) {
            Matcher m = OAUTH_TOKEN.matcher(auth);
            token = m.find() ? decode(m.group(1)) : null;
        }
        if (token != null && !token.isEmpty()) {
            params.put("_token", token);
        }
        return params;
    }

    private static void form(String raw, JSONObject into) throws JSONException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The calling account: by its token when it sends one, else the account that signed in last. */
    JSONObject caller(JSONObject params) throws Failure {
        String token = first(params, "_token", "openToken", "token");
        if (!token.isEmpty()) {
            JSONObject user = sessions.get(token);
            if (user == null) {
                throw new Failure(ERR_SESSION, "session expired, sign in again");
            }
            return user;
        }
        if (lastSignedIn == null) {
            throw new Failure(ERR_SESSION, "not signed in");
        }
        return lastSignedIn;
    }

    String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    String nextId(String prefix) {
        return prefix + (++serial);
    }

    /** Server time as the app reads it: "yyyy-MM-dd HH:mm:ss" in GMT+8. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    // ---- accounts ----

    /**
     * Sign-in: the first sign-in of an account makes it with the password sent; later ones must send the same
     * password. Answers a new session token, with the account's user and company fields.
     */
    private Object signIn(JSONObject params, HttpExchange exchange) throws Exception {
        String account = first(params, "userName", "account", "phone", "email", "loginName", "user");
        String password = first(params, "passWord", "password", "pwd");
        if (account.isEmpty()) {
            throw new Failure(ERR_EMPTY_ACCOUNT, "account is empty");
        }
        JSONObject user = accounts.get(account);
        if (user == null) {
            String id = nextId("u");
            user = new JSONObject().put("id", id).put("account", account).put("password", password)
                    .put("name", account).put("eid", String.valueOf(100000 + serial)).put("openId", id);
            accounts.put(account, user);
        } else if (!user.optString("password").equals(password)) {
            throw new Failure(ERR_WRONG_PASSWORD, "wrong account or password");
        }
        lastSignedIn = user;
        String token = newToken(user);
        return profile(user).put("token", token).put("tokenSecret", UUID.randomUUID().toString().replace("-", ""))
                .put("oid", user.get("id")).put("wbUserId", user.get("id")).put("userName", account).put("phone", account);
    }

    /** The user fields that User and LoginResult read. */
    static JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.get("id")).put("name", user.get("name"))
                .put("screen_name", user.get("name")).put("user_name", user.get("account"))
                .put("eid", user.get("eid")).put("openId", user.get("openId"));
    }

    /** The signed-in user of the calling token. */
    private Object verifyCredentials(JSONObject params, HttpExchange exchange) throws Exception {
        return profile(caller(params));
    }

    /** Exchanges the caller's open token for an app token of the same account. */
    private Object authToken(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        return new JSONObject().put("accessToken", newToken(user)).put("expireIn", 7200);
    }

    /** The caller's team (network) by its eid. */
    private Object networkInfo(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        return new JSONObject().put("networkId", first(params, "eid").isEmpty() ? user.get("eid") : first(params, "eid"))
                .put("networkName", user.optString("companyName", user.optString("name"))).put("networkPhotoUrl", "");
    }

    /** Keeps the app ids in the order sent, for the caller. */
    private Object sortApps(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        Object ids = params.opt("appIds");
        user.put("appOrder", ids instanceof JSONArray ? ids : new JSONArray(String.valueOf(ids)));
        return new JSONObject();
    }

    /** The caller's apps: those it sorted last, in that order. */
    private Object appList(JSONObject params, HttpExchange exchange) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : ids(caller(params).optJSONArray("appOrder"))) {
            out.put(new JSONObject().put("appId", id).put("appName", id));
        }
        return out;
    }

    // ---- groups ----

    static List<String> ids(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            String id = array.optString(i);
            if (!id.isEmpty() && !out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    static boolean isMember(JSONObject group, JSONObject user) {
        return ids(group.optJSONArray("members")).contains(user.optString("id"));
    }

    /** The one-to-one group of two users, or null. */
    JSONObject pairGroup(String a, String b) {
        for (JSONObject g : groups.values()) {
            List<String> members = ids(g.optJSONArray("members"));
            if (g.optInt("groupType") == 1 && members.size() == 2 && members.contains(a) && members.contains(b)) {
                return g;
            }
        }
        return null;
    }

    /** A new group of the members; groupId null or empty: a new id. */
    JSONObject newGroup(String groupId, List<String> members, String name) throws JSONException {
        if (groupId == null || groupId.isEmpty()) {
            groupId = nextId("g");
        }
        JSONObject group = new JSONObject().put("groupId", groupId).put("groupType", members.size() == 2 ? 1 : 2)
                .put("groupName", name).put("members", new JSONArray(members)).put("updateTime", now());
        groups.put(groupId, group);
        return group;
    }

    /**
     * Creates a group of the caller and the userIds sent (two people: their one-to-one group, made once), or,
     * with the groupId of a group the caller is in, renames it and adds the users (a groupId not seen before
     * makes that group). Answers the group with its members as persons.
     */
    private Object createGroup(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        String me = user.getString("id");
        List<String> members = ids(params.optJSONArray("userIds"));
        members.remove(me);
        members.add(0, me);
        String name = params.optString("groupName");
        String groupId = params.optString("groupId");
        JSONObject group;
        if (!groupId.isEmpty() && !groups.containsKey(groupId)) {
            group = newGroup(groupId, members, name);
        } else if (!groupId.isEmpty()) {
            group = groups.get(groupId);
            if (!isMember(group, user)) {
                throw new Failure(ERR_NOT_MEMBER, "not a member of this group");
            }
            List<String> all = ids(group.optJSONArray("members"));
            for (String id : members) {
                if (!all.contains(id)) {
                    all.add(id);
                }
            }
            group.put("members", new JSONArray(all)).put("updateTime", now());
            if (!name.isEmpty()) {
                group.put("groupName", name);
            }
        } else if (members.size() == 2 && pairGroup(me, members.get(1)) != null) {
            group = pairGroup(me, members.get(1));
        } else {
            group = newGroup(null, members, name);
        }
        JSONArray persons = new JSONArray();
        for (String id : ids(group.optJSONArray("members"))) {
            persons.put(person(id));
        }
        return new JSONObject().put("groupId", group.get("groupId")).put("groupType", group.get("groupType"))
                .put("groupName", group.optString("groupName")).put("participant", persons);
    }

    /** A person as PersonDetailMapper reads it: an account's id and name, or just the id for others. */
    JSONObject person(String id) throws JSONException {
        for (JSONObject a : accounts.values()) {
            if (id.equals(a.optString("id"))) {
                return new JSONObject().put("id", id).put("name", a.get("name"));
            }
        }
        return new JSONObject().put("id", id);
    }

    /** A group as the group list gives it to one caller: the other members as participantIds, its unread count. */
    JSONObject groupFor(JSONObject group, String me) throws JSONException {
        List<String> others = ids(group.optJSONArray("members"));
        others.remove(me);
        JSONObject out = new JSONObject().put("groupId", group.get("groupId")).put("groupType", group.get("groupType"))
                .put("groupName", group.optString("groupName")).put("participantIds", new JSONArray(others))
                .put("updateTime", group.get("updateTime"));
        List<JSONObject> sent = messages.get(group.getString("groupId"));
        if (sent != null && !sent.isEmpty()) {
            out.put("lastMsg", messageFor(sent.get(sent.size() - 1), me));
        }
        // Unread: the others' messages since the caller's own last one and its read mark (ImRoutes).
        return out.put("unreadCount", ImRoutes.unread(this, group, me));
    }

    /** The caller's groups, in the order they were made; external-group paths list only external groups. */
    private List<JSONObject> groupsOf(JSONObject user, String path) {
        boolean ext = path.contains("/ext");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups.values()) {
            if (isMember(g, user) && g.optBoolean("ext") == ext) {
                out.add(g);
            }
        }
        return out;
    }

    static JSONObject page(JSONArray list, boolean more) throws JSONException {
        return new JSONObject().put("list", list).put("count", list.length()).put("more", more)
                .put("updateTime", now()).put("unreadTotal", 0);
    }

    /** Groups changed since lastUpdateTime (all of them without it); count, when above 0, caps the page. */
    private Object incGroupList(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        String since = params.optString("lastUpdateTime");
        int count = params.optInt("count");
        JSONArray list = new JSONArray();
        boolean more = false;
        for (JSONObject g : groupsOf(user, exchange.getRequestURI().getPath())) {
            if (!since.isEmpty() && g.getString("updateTime").compareTo(since) < 0) {
                continue;
            }
            if (count > 0 && list.length() == count) {
                more = true;
                break;
            }
            list.put(groupFor(g, user.getString("id")));
        }
        return page(list, more);
    }

    /** One page of all the caller's groups, from offset; count, when above 0, caps the page. */
    private Object fullGroupList(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        List<JSONObject> all = groupsOf(user, exchange.getRequestURI().getPath());
        int offset = Math.max(0, params.optInt("offset"));
        int count = params.optInt("count");
        int end = count > 0 ? Math.min(all.size(), offset + count) : all.size();
        JSONArray list = new JSONArray();
        for (int i = offset; i < end; i++) {
            list.put(groupFor(all.get(i), user.getString("id")));
        }
        return page(list, end < all.size());
    }

    // ---- messages ----

    /**
     * Stores a message of the caller in its group (to toUserId without a groupId: their one-to-one group, made
     * at the first message; a groupId not seen before, such as a fixed helper group of the app, makes that group
     * with the caller in it). Answers the server's ids and time for it.
     */
    Object send(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        String me = user.getString("id");
        String groupId = params.optString("groupId");
        JSONObject group;
        if (!groupId.isEmpty()) {
            group = groups.get(groupId);
            if (group == null) {
                group = newGroup(groupId, Collections.singletonList(me), "");
            }
        } else if (!params.optString("toUserId").isEmpty()) {
            String to = params.optString("toUserId");
            group = pairGroup(me, to);
            if (group == null) {
                List<String> members = new ArrayList<>();
                members.add(me);
                members.add(to);
                group = newGroup(null, members, "");
            }
        } else {
            throw new Failure(ERR_NO_GROUP, "no group or user to send to");
        }
        if (!isMember(group, user)) {
            throw new Failure(ERR_NOT_MEMBER, "not a member of this group");
        }
        groupId = group.getString("groupId");
        String clientMsgId = params.optString("clientMsgId");
        JSONObject msg = new JSONObject().put("msgId", nextId("m")).put("fromUserId", me)
                .put("nickname", user.get("name")).put("sendTime", now()).put("groupId", groupId)
                .put("content", params.optString("content")).put("msgLen", params.optInt("msgLen"))
                .put("msgType", params.optInt("msgType"));
        if (!clientMsgId.isEmpty()) {
            msg.put("clientMsgId", clientMsgId);
        }
        Object param = params.opt("param");
        if (param instanceof String && ((String) param).trim().startsWith("{")) {
            param = new JSONObject((String) param);
        }
        if (param instanceof JSONObject) {
            msg.put("param", param);
        }
        List<JSONObject> list = messages.get(groupId);
        if (list == null) {
            messages.put(groupId, list = new ArrayList<>());
        }
        list.add(msg);
        group.put("updateTime", msg.get("sendTime"));
        return new JSONObject().put("groupId", groupId).put("msgId", msg.get("msgId"))
                .put("clientMsgId", clientMsgId).put("sendTime", msg.get("sendTime"))
                .put("unreadUserCount", ids(group.optJSONArray("members")).size() - 1);
    }

    /** A stored message as one caller sees it: direction 1 for the caller's own, 0 for others'. */
    static JSONObject messageFor(JSONObject msg, String me) throws JSONException {
        return new JSONObject(msg.toString()).put("direction", me.equals(msg.optString("fromUserId")) ? 1 : 0);
    }

    /**
     * A page of a group's messages (groupId, or userId: the one-to-one group with that user), oldest first:
     * type "new" those after msgId, "old" those before it, "middle" those around it, else the latest; at most
     * count of them, "more" when that direction holds more.
     */
    private Object msgList(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        String me = user.getString("id");
        String groupId = params.optString("groupId");
        JSONObject group = !groupId.isEmpty() ? groups.get(groupId)
                : params.optString("userId").isEmpty() ? null : pairGroup(me, params.optString("userId"));
        if (group != null && !isMember(group, user)) {
            throw new Failure(ERR_NOT_MEMBER, "not a member of this group");
        }
        List<JSONObject> all = group == null ? new ArrayList<JSONObject>() : messages.get(group.getString("groupId"));
        if (all == null) {
            all = new ArrayList<>();
        }
        int count = params.optInt("count") > 0 ? params.optInt("count") : 20;
        int anchor = -1;
        String msgId = params.optString("msgId");
        for (int i = 0; i < all.size() && !msgId.isEmpty(); i++) {
            if (msgId.equals(all.get(i).optString("msgId"))) {
                anchor = i;
            }
        }
        String type = params.optString("type");
        int from;
        int to;
        if ("old".equals(type) && anchor >= 0) {
            to = anchor;
            from = Math.max(0, to - count);
        } else if ("new".equals(type) && anchor >= 0) {
            from = anchor + 1;
            to = Math.min(all.size(), from + count);
        } else if ("middle".equals(type) && anchor >= 0) {
            from = Math.max(0, anchor - count / 2);
            to = Math.min(all.size(), from + count);
        } else {
            to = all.size();
            from = Math.max(0, to - count);
        }
        boolean more = "new".equals(type) && anchor >= 0 ? to < all.size() : from > 0;
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            list.put(messageFor(all.get(i), me));
        }
        return new JSONObject().put("groupId", group == null ? groupId : group.get("groupId"))
                .put("list", list).put("count", list.length()).put("more", more);
    }

    // ---- files ----

    final List<JSONObject> uploads = new ArrayList<>();
    /** The bytes of each uploaded file, by its file id. */
    final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * A multipart body (read as ISO-8859-1, so a part's length is its byte count): its fields into params,
     * its file parts into "_files" as {name, size, bytes (the ISO-8859-1 text of its bytes)}.
     */
    private static void multipart(String body, JSONObject into) throws JSONException {
        int eol = body.indexOf("\r\n");
        if (eol < 0) {
            return;
        }
        JSONArray files = new JSONArray();
        for (String part : body.split(Pattern.quote(body.substring(0, eol)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            Matcher file = PART_FILENAME.matcher(part.substring(0, head));
            if (file.find()) {
                String fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                files.put(new JSONObject().put("name", fileName).put("size", content.length()).put("bytes", content));
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        into.put("_files", files);
    }

    /** Keeps each uploaded file as the caller's; answers their records (file id, name, extension, size, time). */
    Object uploadFile(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        JSONArray sent = params.optJSONArray("_files");
        JSONArray out = new JSONArray();
        for (int i = 0; sent != null && i < sent.length(); i++) {
            String name = sent.getJSONObject(i).getString("name");
            int dot = name.lastIndexOf('.');
            String time = now();
            JSONObject file = new JSONObject().put("fileId", nextId("f")).put("fileName", name)
                    .put("fileExt", dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT))
                    .put("fileLength", sent.getJSONObject(i).getLong("size")).put("uploadDate", time)
                    .put("uploadTime", time).put("ownerId", user.get("id")).put("ownerName", user.get("name"));
            uploads.add(file);
            fileBytes.put(file.getString("fileId"), sent.getJSONObject(i).getString("bytes").getBytes(StandardCharsets.ISO_8859_1));
            out.put(file);
        }
        return out;
    }

    /** The kind of a file as the document lists ask for it: 1 images, 0 documents, 4 others. */
    static int fileType(JSONObject file) {
        String ext = "." + file.optString("fileExt") + ".";
        if (".jpg.jpeg.png.gif.bmp.webp.".contains(ext)) {
            return 1;
        }
        return ".doc.docx.xls.xlsx.ppt.pptx.pdf.txt.wps.et.dps.".contains(ext) ? 0 : 4;
    }

    /**
     * A page of the caller's uploads of the fileType asked (all without it): pageSize of them (20 by default)
     * from pageIndex (1 the first), newest first when desc is true.
     */
    private Object myDocs(JSONObject params, HttpExchange exchange) throws Exception {
        String me = caller(params).getString("id");
        boolean desc = params.optBoolean("desc");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject f : uploads) {
            if (me.equals(f.optString("ownerId"))
                    && (!params.has("fileType") || params.optInt("fileType") == fileType(f))) {
                mine.add(desc ? 0 : mine.size(), f);
            }
        }
        int size = params.optInt("pageSize") > 0 ? params.optInt("pageSize") : 20;
        int from = Math.max(0, params.optInt("pageIndex", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            out.put(mine.get(i));
        }
        return out;
    }

    // ---- task discussions ----

    final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> taskComments = new LinkedHashMap<>();
    /** Keys of the routes that answer bare (no envelope). */
    private final Set<String> bare = new HashSet<>();

    void bareRoute(String key, Route route) {
        routes.put(key, route);
        bare.add(key);
    }

    /** A time as the sns API writes it: "EEE MMM dd HH:mm:ss z yyyy". */
    static String snsTime(long millis) {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US).format(new Date(millis));
    }

    /**
     * The task of the id, made at its first mention (shown or commented on) with the caller as its creator and
     * executor, and a discussion status of its own.
     */
    JSONObject task(String id, JSONObject user) throws Exception {
        if (id.isEmpty()) {
            throw new Failure(ERR_NO_GROUP, "no task id");
        }
        JSONObject task = tasks.get(id);
        if (task == null) {
            task = new JSONObject().put("id", id).put("status_id", nextId("s")).put("content", "")
                    .put("created_at", snsTime(System.currentTimeMillis())).put("create_user", profile(user))
                    .put("executors", new JSONArray().put(new JSONObject().put("user", profile(user))
                            .put("is_finish", false)));
            tasks.put(id, task);
        }
        return task;
    }

    /** task/show/{id}.json: the task. */
    private Object showTask(JSONObject params, HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        return task(path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.json$", ""), caller(params));
    }

    /** A page of the task's comments (taskNewId): page 1 the newest count of them, each page oldest first. */
    private Object taskCommentList(JSONObject params, HttpExchange exchange) throws Exception {
        caller(params);
        List<JSONObject> all = taskComments.get(params.optString("taskNewId"));
        int count = params.optInt("count") > 0 ? params.optInt("count") : 20;
        int to = all == null ? 0 : Math.max(0, all.size() - (Math.max(1, params.optInt("page", 1)) - 1) * count);
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, to - count); i < to; i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("taskComments", list);
    }

    /** Stores the caller's comment (content) on the task (taskNewId); answers it as stored. */
    private Object addTaskComment(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        JSONObject task = task(params.optString("taskNewId"), user);
        long now = System.currentTimeMillis();
        JSONObject comment = new JSONObject().put("id", nextId("c")).put("content", params.optString("content"))
                .put("createtime", now).put("created_at", snsTime(now)).put("userId", user.get("id"))
                .put("taskNewUserName", user.get("name")).put("in_reply_to_status_id", task.get("status_id"));
        List<JSONObject> list = taskComments.get(task.getString("id"));
        if (list == null) {
            taskComments.put(task.getString("id"), list = new ArrayList<>());
        }
        list.add(comment);
        return new JSONObject().put("taskComment", comment);
    }

    static String first(JSONObject params, String... keys) {
        for (String k : keys) {
            String v = params.optString(k);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }
}
