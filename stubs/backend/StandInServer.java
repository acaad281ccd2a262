/*
 * Stand-in for the app's backend, which is not part of this project: a small HTTP server on this machine's
 * loopback that answers the paths the app's requests call with the envelope its parsers read
 * ({"success", "error", "errorCode", "data"}). Its data comes from what requests sent and what earlier requests
 * stored: an account is made at its first sign-in with the password sent and later sign-ins must match it;
 * created groups show in the group list; sent messages come back in the message list; comments sent on a task
 * come back in its discussion; a task created or edited is kept as task/show answers it, a new one as a to-do of
 * its creator; uploaded files come back in the uploader's file list; a check code is kept for its
 * phone and checked (sentCode reads it); passwords are kept sealed as the app seals them. A path it does not know
 * answers HTTP 404 with a failed envelope. The sns API's task paths answer their JSON bare, as that API does, and a
 * failure with an HTTP error status. Each part's paths are in its route file beside this one (XxxRoutes).
 *
 * The long link (startLongLink): the IM long connection's TCP side, in the framing StnLogic reads; a phone
 * identifies with its open token, and commands that other accounts' requests cause are pushed to it ("message"
 * when a message is sent to a group it is in or a group with it is made or changed, "exitGroup" when it is taken
 * out of one, "messageRead" when another member marks a group read: ImRoutes; "extSystemMsg" with the network-change
 * notice when its company is renamed or certified: CoreRoutes); as it identifies, it gets the "open" system command
 * when there are outside contacts (outsideContactsCommand); a "ping" is answered with a pushed "pong".
 *
 * Who calls: the "openToken" header (networksdk and eclite requests), an "oauth_token" in an Authorization header,
 * or an openToken/token parameter (Mars short-link tasks); a request that carries none of them, or a token of no
 * session, is refused as a session that timed out (errorCode 2).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
import java.util.Random;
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
    /** ExceptionCodeMessage's ERR_CODE_ACCOUNT_NOTACTIVATED: the account has not been activated yet. */
    public static final int ERR_NOT_ACTIVATED = 1010;
    public static final int ERR_UNKNOWN_PATH = 404;

    /** Handles one path: gets the request's parameters (query, form or JSON body merged) and returns data. */
    interface Route {
        Object handle(JSONObject params, HttpExchange exchange) throws Exception;
    }

    /** A failure the app reads from the envelope. */
    static final class Failure extends Exception {
        final int code;
        /** What the failed envelope's data holds (none: null). */
        final Object data;

        Failure(int code, String message) {
            this(code, message, JSONObject.NULL);
        }

        Failure(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"?([^\",]+)");

    private final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    final Map<String, JSONObject> sessions = new LinkedHashMap<>();
    final Map<String, JSONObject> groups = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> messages = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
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
        // Groups and messages (xuntong/ecLite/convers/...), over HTTP or the Mars short link.
        routes.put("convers/v2/createGroup.action", this::createGroup);
        routes.put("convers/createSingleGroup.action", this::createGroup);
        routes.put("convers/v4/groupList", this::incGroupList);
        routes.put("convers/v4/extGroupList", this::incGroupList);
        routes.put("convers/v4/fullGroupList", this::fullGroupList);
        routes.put("convers/v4/extFullGroupList", this::fullGroupList);
        routes.put("convers/v2/delGroupUser.action", this::removeMembers);
        routes.put("convers/delGroupUser.action", this::removeMembers);
        routes.put("convers/send.action", this::send);
        routes.put("convers/msgList.action", this::msgList);
        // Task discussions (snsapi/{network}/...), answered bare; a key ending in "/" is a path prefix.
        bareRoute("task/show/", this::showTask);
        bareRoute("task/create.json", this::createTask);
        bareRoute("task/update/", this::updateTask);
        bareRoute("taskNew/gettaskcomment.json", this::taskCommentList);
        bareRoute("taskNew/addtaskcomment.json", this::addTaskComment);
        // Files: uploads (multipart) show in the uploader's "my documents".
        routes.put("docrest/file/uploadfile", this::uploadFile);
        routes.put("docrest/doc/user/myDocs", this::myDocs);
        // Outside-contact paths that the contact jobs call.
        bareRoute("openaccess/extcontact/getextpersonsbyupdatetime", this::extPersonsSince);
        routes.put("openaccess/extcontact/saveCustomCard", this::saveCustomCard);
        // Each part's paths, in a file of their own beside this one.
        AccountRoutes.register(this);
        CoreRoutes.register(this);
        ImRoutes.register(this);
        EasRoutes.register(this);
        ContactRoutes.register(this);
        LightAppRoutes.register(this);
        MeetingRoutes.register(this);
        CheckinRoutes.register(this);
        AdminRoutes.register(this);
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
        if (longLink != null) {
            try {
                longLink.close();
            } catch (IOException ignored) {
            }
            longLink = null;
        }
    }

    // ---- the long link ----

    /** The Mars long link's frame: a 20-byte big-endian header (header length, version, cmdId, seq, body length). */
    private static final int FRAME_HEADER = 20;
    /** cmdId of pushed commands (MarsServiceProxy.CMD_PUSH). */
    private static final int CMD_PUSH = 10001;

    private ServerSocket longLink;
    /** The open long links of each signed-in user (by id). */
    private final Map<String, List<DataOutputStream>> links = new LinkedHashMap<>();

    /**
     * Opens the long link's TCP side on 127.0.0.1 at the port (0: any free one) and returns its port. A link
     * first identifies with {"cmd":"auth","token"} (answered {"success"}); then each task frame is answered
     * with its seq (a message to send as the send path answers it; a command, {"data": {"cmd"}}, such as an ack,
     * with success; a "ping" also with a pushed "pong"), and commands that other accounts' requests cause are
     * pushed to it with seq 0.
     */
    public synchronized int startLongLink(int port) throws IOException {
        final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        longLink = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket link = socket.accept();
                    Thread t = new Thread(() -> serveLink(link), "stand-in-longlink");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stand-in-longlink-accept");
        accept.setDaemon(true);
        accept.start();
        return socket.getLocalPort();
    }

    private void serveLink(Socket socket) {
        String userId = null;
        String token = null;
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int head = in.readInt();
                in.readInt();
                int cmd = in.readInt();
                int seq = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.skipBytes(head - FRAME_HEADER);
                in.readFully(body);
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                if (userId == null) {
                    JSONObject user;
                    synchronized (this) {
                        token = json.optString("token");
                        user = sessions.get(token);
                        if (user != null) {
                            userId = user.getString("id");
                            List<DataOutputStream> mine = links.get(userId);
                            if (mine == null) {
                                links.put(userId, mine = new ArrayList<>());
                            }
                            mine.add(out);
                        }
                    }
                    frame(out, cmd, seq, new JSONObject().put("success", user != null));
                    if (user == null) {
                        return;
                    }
                    JSONObject open = outsideContactsCommand();
                    if (open != null) {
                        frame(out, CMD_PUSH, 0, open);
                    }
                    continue;
                }
                // a command comes as the app frames it (MarsJsonTask): {"data": {"cmd", "value"}, "extend"}
                String command = json.optJSONObject("data") == null ? "" : json.getJSONObject("data").optString("cmd");
                frame(out, cmd, seq, !command.isEmpty() ? new JSONObject().put("success", true) : sendOverLink(json, token));
                if ("ping".equals(command)) {
                    frame(out, CMD_PUSH, 0, new JSONObject().put("cmd", "pong"));
                }
            }
        } catch (IOException | JSONException e) {
            // the link closed or sent what is not a frame: it ends
        } finally {
            synchronized (this) {
                if (userId != null) {
                    links.get(userId).remove(out);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A task on the long link that is no command is a message to send (MarsRouteSendTask): sent as the link's user. */
    private synchronized JSONObject sendOverLink(JSONObject message, String token) throws JSONException {
        JSONObject envelope = new JSONObject();
        try {
            log.add("LONGLINK send");
            envelope.put("success", true).put("errorCode", 0).put("error", "").put("data", send(message.put("_token", token), null));
        } catch (Failure f) {
            fail(envelope, f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            fail(envelope, 500, String.valueOf(e), JSONObject.NULL);
        }
        return envelope;
    }

    /**
     * The IM "open" system command (extSystemMsg) that a link gets as it identifies when there are outside contacts:
     * its extContact_change_updateTime, a second before the earliest contact's, is the time the app asks the changes
     * after; null without outside contacts.
     */
    private synchronized JSONObject outsideContactsCommand() throws JSONException {
        String earliest = null;
        for (int i = 0; i < extPersons.length(); i++) {
            String time = extPersons.getJSONObject(i).optString("updateTime");
            earliest = earliest == null || time.compareTo(earliest) < 0 ? time : earliest;
        }
        if (earliest == null) {
            return null;
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String before = LocalDateTime.parse(earliest, format).minusSeconds(1).format(format);
        return new JSONObject().put("cmd", "extSystemMsg").put("msgFromSystem", new JSONArray().put(new JSONObject()
                .put("system", "open").put("updateTime", System.currentTimeMillis())
                .put("msg", new JSONObject().put("extContact_change_updateTime", before))));
    }

    private static void frame(DataOutputStream out, int cmd, int seq, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(FRAME_HEADER);
            out.writeInt(1);
            out.writeInt(cmd);
            out.writeInt(seq);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    /**
     * Pushes the command (cmd with the server's lastUpdateTime, as the app's command handlers read it) to each
     * open long link of the users but the caller: "message" (their conversations changed), "exitGroup" (they
     * left or were removed from one), "messageRead" (read marks changed).
     */
    void push(List<String> userIds, String callerId, String cmd, String lastUpdateTime) throws JSONException {
        push(userIds, callerId, new JSONObject().put("cmd", cmd).put("lastUpdateTime", lastUpdateTime));
    }

    /** Pushes the command to each open long link of the users but the caller (null: of all of them). */
    void push(List<String> userIds, String callerId, JSONObject command) {
        for (String id : userIds) {
            List<DataOutputStream> open = id.equals(callerId) ? null : links.get(id);
            for (DataOutputStream out : open == null ? new ArrayList<DataOutputStream>() : new ArrayList<>(open)) {
                try {
                    frame(out, CMD_PUSH, 0, command);
                } catch (IOException closed) {
                    open.remove(out);
                }
            }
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
                if (route == null) {
                    throw new Failure(ERR_UNKNOWN_PATH, "no such path: " + path);
                }
                data = route.handle(params, exchange);
            }
            envelope.put("success", true).put("errorCode", 0).put("error", "").put("data", data);
        } catch (Failure f) {
            fail(envelope, f.code, f.getMessage(), f.data);
            status = f.code == ERR_SESSION ? 401 : f.code == ERR_UNKNOWN_PATH ? 404 : 400;
        } catch (Exception e) {
            fail(envelope, 500, String.valueOf(e), JSONObject.NULL);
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
        exchange.sendResponseHeaders(isBare || status == 206 || status == 404 ? status : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                out.write(body);
            }
        }
    }

    private static void fail(JSONObject envelope, int code, String message, Object data) {
        try {
            envelope.put("success", false).put("errorCode", code).put("error", message).put("data", data);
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

    /** The calling account, by its token; a request without one is refused as a session that timed out. */
    JSONObject caller(JSONObject params) throws Failure {
        String token = first(params, "_token", "openToken", "token");
        if (token.isEmpty()) {
            throw new Failure(ERR_SESSION, "not signed in");
        }
        JSONObject user = sessions.get(token);
        if (user == null) {
            throw new Failure(ERR_SESSION, "session expired, sign in again");
        }
        return user;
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
        return timeAt(System.currentTimeMillis());
    }

    /** The time at millis, as now() gives it. */
    static String timeAt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    // ---- accounts ----

    /**
     * Sign-in: the first sign-in of an account makes it with the password sent; later ones must send the same
     * password, and one not activated yet is refused with its activation token. Answers a new session token, with
     * the account's user and company fields.
     */
    Object signIn(JSONObject params, HttpExchange exchange) throws Exception {
        String account = first(params, "userName", "account", "phone", "email", "loginName", "user");
        String password = first(params, "passWord", "password", "pwd");
        if (account.isEmpty()) {
            throw new Failure(ERR_EMPTY_ACCOUNT, "account is empty");
        }
        JSONObject user = accounts.get(account);
        if (user == null) {
            user = newAccount(account, password);
        } else if (!user.optString("password").equals(seal(account, password))) {
            throw new Failure(ERR_WRONG_PASSWORD, "wrong account or password");
        } else if (user.has("activeToken")) {
            throw new Failure(ERR_NOT_ACTIVATED, "account not activated",
                    new JSONObject().put("activeToken", user.get("activeToken")));
        }
        return signedIn(user);
    }

    /** The sign-in's answer for the account: a new session token, with its user and company fields. */
    JSONObject signedIn(JSONObject user) throws JSONException {
        String token = newToken(user);
        return profile(user).put("token", token).put("tokenSecret", UUID.randomUUID().toString().replace("-", ""))
                .put("oid", user.get("id")).put("wbUserId", user.get("id"))
                .put("phone", AdminRoutes.boundPhone(user)).put("companyName", ContactRoutes.companyName(this, user));
    }

    /** A new account with the password, kept sealed (see seal). */
    JSONObject newAccount(String account, String password) throws JSONException {
        String id = nextId("u");
        JSONObject user = new JSONObject().put("id", id).put("account", account).put("password", seal(account, password))
                .put("name", account).put("eid", String.valueOf(100000 + serial)).put("openId", id);
        accounts.put(account, user);
        return user;
    }

    /**
     * A secret sealed as the app sends check codes and new passwords (CryptoUtils): AES/ECB/PKCS5 keyed by the
     * account's UTF-8 bytes zero-padded to 16, in Base64. Passwords are kept so; a sent code is checked so.
     */
    static String seal(String account, String secret) {
        try {
            javax.crypto.Cipher cipher = cipher(javax.crypto.Cipher.ENCRYPT_MODE, account);
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(secret.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What seal(key, ...) sealed: the address book the app sends is sealed so with the session's open token. */
    static String unseal(String key, String sealed) throws java.security.GeneralSecurityException {
        return new String(cipher(javax.crypto.Cipher.DECRYPT_MODE, key).doFinal(java.util.Base64.getDecoder().decode(sealed)),
                StandardCharsets.UTF_8);
    }

    /** AES/ECB/PKCS5 keyed by the key's UTF-8 bytes zero-padded to 16, for seal and unseal. */
    private static javax.crypto.Cipher cipher(int mode, String key) throws java.security.GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return cipher;
    }

    // ---- check codes (SMS, voice, trust) ----

    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();

    /** Sends a new 4-digit code to the phone (keeps it as the one to check) and returns it. */
    String sendCode(String phone) throws Failure {
        if (phone.isEmpty()) {
            throw new Failure(ERR_EMPTY_ACCOUNT, "no phone number");
        }
        String code = newCode();
        codes.put(phone, code);
        return code;
    }

    /** A new 4-digit code. */
    String newCode() {
        return String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    /** The code last sent to the phone (null: none), as the phone's owner reads it. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The picture codes given, by their token (AdminRoutes: forgot password's picture code). */
    final Map<String, String> imageCodes = new LinkedHashMap<>();

    /** The code of the picture given last (null: none), as its user reads it off the picture. */
    public synchronized String imageCode() {
        String last = null;
        for (String code : imageCodes.values()) {
            last = code;
        }
        return last;
    }

    /** The schedules the account added (openaccess/schedule/add, ImRoutes), as its owner's calendar holds them. */
    public synchronized JSONArray schedules(String account) {
        JSONObject user = accounts.get(account);
        return user == null || !user.has("schedules") ? new JSONArray() : user.optJSONArray("schedules");
    }

    /** The ids of the account's own apps (added, or opened for it; CoreRoutes), as its app list holds them. */
    public synchronized List<String> apps(String account) {
        JSONObject user = accounts.get(account);
        return ids(user == null ? null : user.optJSONArray("appOrder"));
    }

    /** Whether the code sent back (plain or sealed with the phone) is the one sent to the phone. */
    boolean codeMatches(String phone, String sent) {
        String code = codes.get(phone);
        return code != null && (code.equals(sent) || seal(phone, code).equals(sent));
    }

    /** The user fields that User and LoginResult read. */
    static JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.get("id")).put("name", user.get("name"))
                .put("screen_name", user.get("name")).put("user_name", user.get("account"))
                .put("userName", user.get("account")).put("eid", user.get("eid")).put("openId", user.get("openId"));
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

    /**
     * A new group of the members; groupId null or empty: a new id. With an outside person (an id ending "_ext", the
     * app's ConfigHelper.EXT_ID_SUFFIX) it is an external group: a new id ends so too, and it is pushed and listed as one.
     */
    JSONObject newGroup(String groupId, List<String> members, String name) throws JSONException {
        boolean ext = members.stream().anyMatch(m -> m.endsWith("_ext"));
        if (groupId == null || groupId.isEmpty()) {
            groupId = nextId("g") + (ext ? "_ext" : "");
        }
        JSONObject group = new JSONObject().put("groupId", groupId).put("groupType", members.size() == 2 ? 1 : 2)
                .put("groupName", name).put("members", new JSONArray(members)).put("updateTime", now()).put("ext", ext);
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
        String name = params.isNull("groupName") ? "" : params.optString("groupName");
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
        push(ids(group.optJSONArray("members")), me, changed(group), group.getString("updateTime"));
        JSONArray persons = new JSONArray();
        for (String id : ids(group.optJSONArray("members"))) {
            persons.put(person(id));
        }
        return new JSONObject().put("groupId", group.get("groupId")).put("groupType", group.get("groupType"))
                .put("groupName", nameFor(group, me)).put("participant", persons);
    }

    /**
     * A group's name as one member sees it: a one-to-one group is named after the other person, a group given no
     * name after its members.
     */
    String nameFor(JSONObject group, String me) throws JSONException {
        List<String> others = ids(group.optJSONArray("members"));
        others.remove(me);
        if (group.optInt("groupType") == 1 && others.size() == 1) {
            return person(others.get(0)).optString("name");
        }
        if (!group.optString("groupName").isEmpty()) {
            return group.optString("groupName");
        }
        List<String> names = new ArrayList<>();
        for (String id : ids(group.optJSONArray("members"))) {
            names.add(person(id).optString("name", id));
        }
        return String.join("、", names);
    }

    /**
     * Takes the users (userId, a list; or personId, one; without either the caller leaves) out of the caller's group; they are
     * pushed "exitGroup", the members left "message".
     */
    private Object removeMembers(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        JSONObject group = groups.get(params.optString("groupId"));
        if (group == null || !isMember(group, user)) {
            throw new Failure(ERR_NOT_MEMBER, "not a member of this group");
        }
        List<String> gone = params.optJSONArray("userId") != null ? ids(params.optJSONArray("userId"))
                : Collections.singletonList(first(params, "personId").isEmpty() ? user.getString("id") : params.getString("personId"));
        List<String> members = ids(group.optJSONArray("members"));
        members.removeAll(gone);
        group.put("members", new JSONArray(members)).put("updateTime", now());
        push(gone, user.getString("id"), group.optBoolean("ext") ? "exitExtGroup" : "exitGroup", group.getString("updateTime"));
        push(members, user.getString("id"), changed(group), group.getString("updateTime"));
        return new JSONObject();
    }

    /** The command that tells the members their group changed: an external group's own. */
    static String changed(JSONObject group) {
        return group.optBoolean("ext") ? "extMessage" : "message";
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

    /**
     * A group as the group list gives it to one caller: the other members as participantIds, its unread count, its
     * status (the app's default 3, with bit 2 when the caller pinned it, ImRoutes).
     */
    JSONObject groupFor(JSONObject group, String me) throws JSONException {
        List<String> others = ids(group.optJSONArray("members"));
        others.remove(me);
        // an external group's members by their external ids, the only ones the app keeps for it
        others.replaceAll(id -> group.optBoolean("ext") && !id.endsWith("_ext") ? id + "_ext" : id);
        JSONObject out = new JSONObject().put("groupId", group.get("groupId")).put("groupType", group.get("groupType"))
                .put("groupName", nameFor(group, me)).put("participantIds", new JSONArray(others))
                .put("updateTime", group.get("updateTime"))
                .put("status", group.has("top") && group.getJSONObject("top").optBoolean(me) ? 7 : 3);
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

    /**
     * A page of groups; its updateTime, the app's watermark, is a second before now, as times here are to the second:
     * a group changed later in this second is still newer than it, so its push syncs (the lists take times >= it).
     */
    static JSONObject page(JSONArray list, boolean more) throws JSONException {
        return new JSONObject().put("list", list).put("count", list.length()).put("more", more)
                .put("updateTime", timeAt(System.currentTimeMillis() - 1000)).put("unreadTotal", 0);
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
        push(ids(group.optJSONArray("members")), me, changed(group), msg.getString("sendTime"));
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

    /** task/create.json: a new task of the text (content), the caller's; it becomes a to-do of the caller's. */
    private Object createTask(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        String content = taskText(params);
        JSONObject task = task(nextId("t"), user).put("content", content);
        CheckinRoutes.todos(this, user).put(new JSONObject().put("todosourceid", task.get("id")).put("appid", "task")
                .put("appname", "Tasks").put("title", content).put("url", "cloudhub://todo?id=" + task.get("id"))
                .put("createtime", System.currentTimeMillis()).put("read", 0).put("later", 0).put("deal", 0));
        return task;
    }

    /** task/update/{id}.json: the task's new text (content), by its creator; its to-do shows it too. */
    private Object updateTask(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject user = caller(params);
        String path = exchange.getRequestURI().getPath();
        JSONObject task = tasks.get(path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.json$", ""));
        if (task == null || !task.getJSONObject("create_user").get("id").equals(user.get("id"))) {
            throw new Failure(ERR_NOT_MEMBER, "not a task of the caller's");
        }
        String content = taskText(params);
        JSONArray todos = CheckinRoutes.todos(this, user);
        for (int i = 0; i < todos.length(); i++) {
            if (todos.getJSONObject(i).optString("todosourceid").equals(task.getString("id"))) {
                todos.getJSONObject(i).put("title", content);
            }
        }
        return task.put("content", content);
    }

    private static String taskText(JSONObject params) throws Failure {
        String content = params.optString("content").trim();
        if (content.isEmpty()) {
            throw new Failure(ERR_NO_GROUP, "no task text");
        }
        return content;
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

    // ---- outside contacts ----

    /**
     * The outside contacts (extPersons) changed after updateTime: a JSON line each, then the latest time. One the caller
     * deleted comes as no friend (extStatus 0), changed when it was deleted.
     */
    private Object extPersonsSince(JSONObject params, HttpExchange exchange) throws Exception {
        String since = params.optString("updateTime");
        JSONObject user = sessions.get(first(params, "_token", "openToken", "token"));
        JSONObject deleted = user == null ? null : user.optJSONObject("deletedExtFriends");
        StringBuilder out = new StringBuilder();
        String latest = "";
        for (int i = 0; i < extPersons.length(); i++) {
            JSONObject p = extPersons.getJSONObject(i);
            if (deleted != null && deleted.has(p.getString("id"))) {
                p = new JSONObject(p.toString()).put("extStatus", 0).put("updateTime", deleted.getString(p.getString("id")));
            }
            if (p.optString("updateTime").compareTo(since) > 0) {
                out.append(p).append('\n');
                latest = p.optString("updateTime").compareTo(latest) > 0 ? p.optString("updateTime") : latest;
            }
        }
        return latest.isEmpty() ? out.toString() : out.append(new JSONObject().put("updateTime", latest)).toString();
    }

    /** Keeps the caller's custom card (company, department, job title, picture, chosen eid). */
    private Object saveCustomCard(JSONObject params, HttpExchange exchange) throws Exception {
        JSONObject card = new JSONObject();
        for (String k : new String[]{"extEid", "companyName", "department", "jobTitle", "picId", "selectEid"}) {
            card.put(k, params.optString(k));
        }
        caller(params).put("customCard", card);
        return new JSONObject();
    }

    /** Outside contacts (as the app's SynPerson rows read them, with their updateTime), for the contact routes to keep. */
    final JSONArray extPersons = new JSONArray();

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
