package com.a.a.a.multi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.downloader.library.api.DownloadEngine;
import com.downloader.library.request.event.DownloadListeners;
import com.downloader.request.DownloadDispatcher;
import com.downloader.request.DownloadRequest;
import com.downloader.task.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/** Multi-range download: a file over 10 MiB is fetched in 10 byte ranges, then checked against its md5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiRangeDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] content = new byte[10 * 1024 * 1024 + 12345];
    private final Set<String> ranges = Collections.synchronizedSet(new TreeSet<String>());
    private HttpServer server;
    private DownloadDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        new Random(11).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            int to = Math.min(content.length - 1, Integer.parseInt(range.substring(range.indexOf('-') + 1)));
            exchange.sendResponseHeaders(206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, to - from + 1);
            }
            exchange.close();
        });
        server.start();
        dispatcher = DownloadEngine.createDownloader();
    }

    @After
    public void tearDown() {
        dispatcher.stop();
        server.stop(0);
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void largeFileIsFetchedInTenRangesAndPassesItsMd5() throws Exception {
        File dir = folder.newFolder("big");
        // The prepared download: its size is known and its temp file exists.
        DownloadTask prepared = new DownloadTask();
        prepared.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/big.bin");
        prepared.setFilePath(dir.getAbsolutePath());
        prepared.setFileName("big.bin");
        prepared.setMd5(md5Hex(content));
        prepared.setFileSize(content.length);
        new File(dir, "big.bin.tmp").createNewFile();

        final int[] result = {0, 0};
        final DownloadListeners.FileListener verified = new DownloadListeners.FileListener() {
            public void onFileError(int err) {
                result[1] = err;
            }

            public void onFileComplete(DownloadRequest request) {
                result[0] = request.getState();
            }
        };
        MultiThreadManager manager = new MultiThreadManager();
        manager.setListener(new DownloadListeners.TaskListener() {
            public void onTaskError(int err) {
                result[1] = err;
            }

            public void onTaskProgress(long progress, long size) {
            }

            public void onTaskComplete(DownloadRequest request) {
                com.a.a.a.task.DownloadTask check = new com.a.a.a.task.DownloadTask(request);
                check.setCallback(verified);
                dispatcher.enqueueRead(check);
            }
        });
        manager.startDownload(dispatcher, prepared);
        long deadline = System.currentTimeMillis() + 30000;
        while (result[0] == 0 && result[1] == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("error " + result[1], 1, result[0]);
        assertEquals(ranges.toString(), 10, ranges.size());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "big.bin").toPath()));
        assertFalse(new File(dir, "big.bin.tmp").exists());
    }
}
