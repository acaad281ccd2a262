package com.galvonex.checkin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvenix.android.config.ConfigHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local server for the check-in part's tests: answers a path ending in a registered suffix with its JSON,
 * any other path with an empty success envelope, and keeps each request as "METHOD path?query body" with
 * its headers. While it runs, ConfigHelper.host points at it; stop() puts the earlier host back.
 */
public class ReplyServer {
    public static final String EMPTY_SUCCESS = "{\"success\":true,\"errorCode\":0,\"error\":\"\",\"data\":{}}";

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, List<String>>> headers = Collections.synchronizedList(new ArrayList<Map<String, List<String>>>());
    private final Map<String, String> replies = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final HttpServer server;
    private final String previousHost;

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
            synchronized (requests) {
                headers.add(new LinkedHashMap<>(exchange.getRequestHeaders()));
                requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " "
                        + buf.toString("UTF-8"));
            }
            String reply = EMPTY_SUCCESS;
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
        previousHost = ConfigHelper.host;
        ConfigHelper.host = url();
    }

    /** Answers paths ending in the suffix with the JSON. */
    public ReplyServer reply(String pathSuffix, String json) {
        replies.put(pathSuffix, json);
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until a request whose path contains the part arrives (5 s at most); returns it. */
    public String waitFor(String pathPart) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            String found = find(pathPart);
            if (found != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return found;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /** The first request whose path contains the part, or null. */
    public String find(String pathPart) {
        synchronized (requests) {
            for (String r : requests) {
                String path = r.split(" ")[1];
                if (path.contains(pathPart)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The headers of the last request whose path contains the part, or null. */
    public Map<String, List<String>> headersOf(String pathPart) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).split(" ")[1].contains(pathPart)) {
                    return headers.get(i);
                }
            }
        }
        return null;
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        ConfigHelper.host = previousHost;
    }
}
