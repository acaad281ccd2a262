package com.galvonex.checkin.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.XTMelvenixProvider;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A check-in inside the fence is signed and stored; one outside is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyAttendSignTest {
    private HttpServer server;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final long signTime = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(XTMelvenixProvider.class, "com.zennonia.yzj.xt");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String body;
            if (path.endsWith("/signConfigForce")) {
                body = "{\"success\":true,\"data\":{\"signConfig\":{\"configId\":\"c1\",\"gpsAttendanceSets\":"
                        + "[{\"lat\":30.0,\"lng\":120.0,\"offset\":200,\"feature\":\"HQ\"}]}}}";
            } else if (path.endsWith("/sign/signIn")) {
                body = "{\"success\":true,\"data\":{\"feature\":\"HQ\",\"recordId\":\"r1\",\"clockInType\":1,\"time\":" + signTime + "}}";
            } else {
                body = "{\"success\":true,\"data\":{}}";
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        ConfigHelper.host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private DailyAttendHomePageActivity loadedPage() throws Exception {
        DailyAttendHomePageActivity page = Robolectric.buildActivity(DailyAttendHomePageActivity.class).setup().get();
        String ready = page.getString(R.string.checkin_home_ready);
        for (int i = 0; i < 100 && !status(page).equals(ready); i++) {
            settle(1);
        }
        assertEquals(ready, status(page));
        return page;
    }

    private static String status(DailyAttendHomePageActivity page) {
        return ((TextView) page.findViewById(R.id.tv_attend_status)).getText().toString();
    }

    @Test
    public void signInsideFenceIsSentAndStored() throws Exception {
        DailyAttendHomePageActivity page = loadedPage();
        page.signAt(30.0005, 120.0005);
        for (int i = 0; i < 100 && !status(page).equals(page.getString(R.string.checkin_home_sign_ok)); i++) {
            settle(1);
        }
        assertEquals(page.getString(R.string.checkin_home_sign_ok), status(page));
        assertTrue(paths.toString(), paths.contains("/attendance-signapi/signservice/sign/signIn"));
        List<CheckinSignData> stored = new CheckinSignHelper(page, UserSettings.getNetworkId()).queryAll();
        assertEquals(1, stored.size());
        assertEquals("r1", stored.get(0).recordId);
    }

    @Test
    public void signOutsideFenceIsRefused() throws Exception {
        DailyAttendHomePageActivity page = loadedPage();
        page.signAt(30.05, 120.05);
        settle(4);
        assertEquals(page.getString(R.string.checkin_home_out_of_range), status(page));
        assertFalse(paths.contains("/attendance-signapi/signservice/sign/signIn"));
    }
}
