package com.downloader.library.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.a.a.a.download.FilePreparer;
import com.downloader.request.DownloadDispatcher;
import com.downloader.task.SingleDownloader;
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
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] content = new byte[50000];
    private HttpServer server;
    private DownloadDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            int from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            }
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length - from));
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(content, from, content.length - from);
                }
            }
            exchange.close();
        });
        // a file of 3 GB: only its size is asked, so the body is never sent
        server.createContext("/huge.bin", exchange -> {
            exchange.sendResponseHeaders(200, 3000000000L);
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

    private int[] download(String md5, File dir) throws Exception {
        final int[] result = {0, 0};
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        DownloadTask.create().setDownloadUrl(url).setSaveDir(dir.getAbsolutePath()).setFileName("file.bin")
                .setMd5(md5).setListener(new DownloadStatusListener() {
                    public void onProgress(String downloadUrl, int state, long progress, long size) {
                    }

                    public void onFailed(String downloadUrl, int errstate) {
                        result[1] = errstate;
                    }

                    public void onFinished(String downloadUrl, int state) {
                        result[0] = state;
                    }
                }).start(dispatcher);
        long deadline = System.currentTimeMillis() + 15000;
        while (result[0] == 0 && result[1] == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void downloadsIntoTheSaveDirAndChecksTheMd5() throws Exception {
        File dir = folder.newFolder("saved");
        int[] result = download(md5Hex(content), dir);

        assertEquals("finished state", 1, result[0]);
        File file = new File(dir, "file.bin");
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertFalse(new File(dir, "file.bin.tmp").exists());
    }

    @Test
    public void aWrongMd5FailsTheFileStage() throws Exception {
        File dir = folder.newFolder("bad");
        int[] result = download("0123456789abcdef0123456789abcdef", dir);

        assertEquals(85, result[1]);
        assertNotNull(dir.list());
        assertFalse(new File(dir, "file.bin").exists());
    }

    @Test
    public void aFileOf2GbOrMoreGetsItsFullSizeWhenPrepared() throws Exception {
        com.downloader.task.DownloadTask request = new com.downloader.task.DownloadTask();
        request.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/huge.bin");
        request.setFilePath(folder.newFolder("huge").getAbsolutePath());
        request.setFileName("huge.bin");

        boolean ready = new FilePreparer().accept(request);
        assertTrue("state " + request.getState(), ready);
        assertEquals(3000000000L, request.getFileSize());
    }

    @Test
    public void aDownloadWhoseEveryAttemptFailsIsNotReportedDone() throws Exception {
        File dir = folder.newFolder("missing");
        assertTrue(new File(dir, "missing.bin.tmp").createNewFile());
        com.downloader.task.DownloadTask task = new com.downloader.task.DownloadTask();
        // no such path on the server: every attempt gets a 404
        task.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.bin");
        task.setFilePath(dir.getAbsolutePath());
        task.setFileName("missing.bin");
        task.setFileSize(1000);

        boolean done = new SingleDownloader().download(task);
        assertFalse("state " + task.getState(), done);
        // the 404's own state, which is not retried
        assertEquals(38, task.getState());
    }
}
