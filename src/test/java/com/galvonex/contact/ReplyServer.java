package com.galvonex.contact;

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
 * A local server for tests that need a given reply: a path ending in a key gets that key's data in the
 * success envelope, any other path an empty object; it keeps each request's path and body. Points
 * ConfigHelper.host at itself until stopped.
 */
public class ReplyServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> replies = new LinkedHashMap<>();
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
            requests.add(path + " " + buf.toString("UTF-8"));
            String data = "{}";
            synchronized (replies) {
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (path.endsWith(e.getKey())) {
                        data = e.getValue();
                    }
                }
            }
            byte[] out = ("{\"success\":true,\"errorCode\":0,\"error\":\"\",\"data\":" + data + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        previousHost = ConfigHelper.host;
        ConfigHelper.host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers paths ending in the key with the given JSON as data. */
    public ReplyServer reply(String pathEnd, String data) {
        synchronized (replies) {
            replies.put(pathEnd, data);
        }
        return this;
    }

    /** The first request whose path ends in the key ("path body"), or null. */
    public String find(String pathEnd) {
        synchronized (requests) {
            for (String r : requests) {
                if (r.split(" ", 2)[0].endsWith(pathEnd)) {
                    return r;
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
        ConfigHelper.host = previousHost;
    }
}
