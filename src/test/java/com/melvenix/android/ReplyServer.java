package com.melvenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvenix.android.config.ConfigHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local server for the core tests: answers each path with the reply set for its ending (else an empty success
 * envelope), keeps every request as "METHOD path query body" with its headers, and points ConfigHelper.host at itself
 * until stop().
 */
public class ReplyServer {
    public static final String EMPTY_OK = "{\"success\":true,\"errorCode\":0,\"error\":\"\",\"data\":{}}";

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, List<String>>> headers = new ArrayList<>();
    private final Map<String, String> replies = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final HttpServer server;
    private final String oldHost;

    public ReplyServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = buf.toString("UTF-8");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                body = URLDecoder.decode(body, "UTF-8");
            }
            synchronized (requests) {
                headers.add(new LinkedHashMap<>(exchange.getRequestHeaders()));
                requests.add(exchange.getRequestMethod() + " " + path + " "
                        + (query == null ? "" : URLDecoder.decode(query, "UTF-8")) + " " + body);
            }
            String reply = EMPTY_OK;
            synchronized (replies) {
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (path.endsWith(e.getKey())) {
                        reply = e.getValue();
                    }
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        oldHost = ConfigHelper.host;
        ConfigHelper.host = url();
    }

    /** Answers paths ending in pathEnd with json. */
    public ReplyServer reply(String pathEnd, String json) {
        replies.put(pathEnd, json);
        return this;
    }

    /** Answers paths ending in pathEnd with data (a JSON text) in the success envelope. */
    public ReplyServer replyData(String pathEnd, String data) {
        return reply(pathEnd, ok(data));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The success envelope around data (a JSON text). */
    public static String ok(String data) {
        return "{\"success\":true,\"errorCode\":0,\"error\":\"\",\"data\":" + data + "}";
    }

    /** The first request whose path holds part, or null. */
    public String find(String part) {
        synchronized (requests) {
            for (String r : requests) {
                if (r.split(" ", 3)[1].contains(part)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The headers of the last request whose path holds part, or null. */
    public Map<String, List<String>> headersOf(String part) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).split(" ", 3)[1].contains(part)) {
                    return headers.get(i);
                }
            }
        }
        return null;
    }

    /** A copy of the requests so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Runs the main looper until a request whose path holds part came (up to 10 s), then a little more. */
    public String await(String part) throws InterruptedException {
        for (int i = 0; i < 500 && find(part) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        return find(part);
    }

    /** Lets replies in flight reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (up to 10 s); returns whether it did. */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public void stop() {
        server.stop(0);
        ConfigHelper.host = oldHost;
    }
}
