package com.galvonex.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** FileDownloader fetches a file from a local server, checks its MD5 and saves it under the target path. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[50000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // a file of 3 GB: only its size is asked, so the body is never sent
        server.createContext("/huge.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3000000000L);
            exchange.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop(0);
        FileDownloader.getInstance().setListener(null).setRetryLimit(0).setExpectedMd5("")
                .setFallbackUrl("").setFilePath("");
    }

    @Test
    public void downloadedFileIsSavedAfterItsMd5Matches() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        File target = new File(tmp.newFolder("dl"), "app.apk");
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

        FileDownloader.getInstance()
                .setListener((msg, status) -> statuses.add(status))
                .setRetryLimit(1)
                .setExpectedMd5(md5)
                .setFallbackUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk")
                .setFilePath(target.getAbsolutePath())
                .start2();

        for (int i = 0; i < 250 && !statuses.contains(2); i++) Thread.sleep(20);
        assertTrue(statuses.toString(), target.exists());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertTrue(statuses.toString(), statuses.contains(6));
        assertFalse(statuses.toString(), statuses.contains(5));
        assertFalse(new File(target.getAbsolutePath() + "." + md5).exists());
    }

    @Test
    public void fileLeftWholeByAnEarlierRunIsCheckedAndSaved() throws Exception {
        File target = new File(tmp.newFolder("dl"), "app.apk");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        Files.write(new File(target.getAbsolutePath() + "." + md5).toPath(), body);
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

        FileDownloader.getInstance().setListener((msg, status) -> statuses.add(status)).setExpectedMd5(md5)
                .setFallbackUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk")
                .setRetryLimit(1).setFilePath(target.getAbsolutePath()).start2();

        for (int i = 0; i < 250 && !statuses.contains(2); i++) Thread.sleep(20);
        assertTrue(statuses.toString(), target.exists());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aFileOf2GbOrMoreGetsItsFullLength() {
        assertEquals(3000000000L, FileDownloader.getInstance()
                .fetchContentLength("http://127.0.0.1:" + server.getAddress().getPort() + "/huge.apk"));
    }
}
