package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import com.melvenix.android.config.ConfigHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A local server for the bridge tests: answers every path with the given JSON and keeps each
 * request as "path body". The app's host points at it until stop().
 */
class PageServer {
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final String oldHost;

    PageServer(final String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            requests.add(exchange.getRequestURI().getPath() + " " + buf.toString("UTF-8"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        oldHost = ConfigHelper.host;
        ConfigHelper.host = url();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        ConfigHelper.host = oldHost;
    }
}
