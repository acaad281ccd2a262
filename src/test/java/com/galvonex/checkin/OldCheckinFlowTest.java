package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.galvonex.checkin.database.SignDao;
import com.galvonex.checkin.database.SignOfflineDao;
import com.galvonex.checkin.domain.Sign;
import com.galvonex.checkin.model.CheckInModel;
import com.galvonex.checkin.model.CheckinSignModel;
import com.melvenix.android.ReplyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The old (pre-SDK) check-in flow: a sign sent to sign.json, an offline copy when the server refuses, today's list. */
@RunWith(RobolectricTestRunner.class)
public class OldCheckinFlowTest {
    private ReplyServer server;
    private FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer();
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Ids of the rows a test made, removed afterwards: the app's database outlives a test. */
    private final List<String> made = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop();
        for (String id : made) {
            new SignDao("").deleteById(id);
            new SignOfflineDao("").deleteById(id);
        }
    }

    private static List<String> ids(List<Sign> signs) {
        List<String> ids = new ArrayList<>();
        for (Sign s : signs) {
            ids.add(s.id);
        }
        return ids;
    }

    private static String sign(String id, String feature, long time) {
        return "{\"id\":\"" + id + "\",\"status\":1,\"featurename\":\"" + feature + "\",\"datetime\":" + time
                + ",\"latitude\":30.0,\"longitude\":120.0}";
    }

    private static void settle(Object[] box) throws InterruptedException {
        for (int i = 0; i < 100 && box[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hears what the model reports. */
    static class Heard implements CheckInModel.CheckInListener {
        final Object[] result = new Object[1];

        @Override public void onPhotoCheckInSuccess(Sign sign) { result[0] = sign; }
        @Override public void onAmendCheckInSuccess(boolean normal, Sign sign) { result[0] = sign; }
        @Override public void onCheckInSuccess(boolean normal, Sign sign) { result[0] = sign; }
        @Override public void onCheckInTypeGot(int label) { }
        @Override public void onCheckInFail(boolean normal) { }
        @Override public void onCheckInFailDataSaved(Sign sign) { result[0] = sign; }
        @Override public void onCheckInAbnormal(Sign sign) { result[0] = sign; }
    }

    @Test
    public void innerSignIsSentAndKeptForToday() throws Exception {
        server.reply("/attendance/sign.json",
                "{\"success\":true,\"data\":" + sign("s1", "HQ", System.currentTimeMillis()) + "}");
        CheckInModel model = new CheckInModel(screen);
        Heard heard = new Heard();
        model.addListener(heard);
        made.add("s1");
        model.checkIn(30.0, 120.0, false);
        settle(heard.result);

        String request = server.find("/attendance/sign.json");
        assertNotNull(String.valueOf(server.requests()), request);
        assertTrue(request, request.startsWith("POST") && request.contains("latitude=30.0"));
        assertEquals("HQ", ((Sign) heard.result[0]).featureName);
        assertTrue(ids(new SignDao("").getTodaySigns()).contains("s1"));
    }

    @Test
    public void refusedAmendSignKeepsAnOfflineCopy() throws Exception {
        server.reply("/attendance/update_sign.json",
                "{\"success\":false,\"errorCode\":500,\"errorMessage\":\"refused\",\"data\":null}");
        CheckInModel model = new CheckInModel(screen);
        Heard heard = new Heard();
        model.addListener(heard);
        model.amendCheckIn(30.1, 120.1, 30.1, 120.1, "Client site", "visit", "1 Harbour Road");
        settle(heard.result);

        assertNotNull(String.valueOf(server.requests()), server.find("/attendance/update_sign.json"));
        Sign pending = (Sign) heard.result[0];
        made.add(pending.id);
        assertTrue(pending.isOffLine);
        assertEquals("Client site", new SignOfflineDao("").findById(pending.id).featureName);
        assertTrue(ids(new SignDao("").getTodaySigns()).contains(pending.id));
    }

    @Test
    public void todaysSignsAreFetchedAndOnlyTodaysKept() throws Exception {
        long now = System.currentTimeMillis();
        server.reply("/attendance/list_sign.json", "{\"success\":true,\"data\":{\"time\":" + now + ",\"signs\":["
                + sign("a1", "HQ", now) + "," + sign("a2", "Branch", now - 2L * 24 * 3600 * 1000) + "]}}");
        CheckinSignModel model = new CheckinSignModel(screen);
        final Object[] box = new Object[1];
        model.setListener(new CheckinSignModel.SignListListener() {
            @Override
            public void onSignsResult(boolean success, List<Sign> signs) {
                box[0] = success ? new ArrayList<>(signs) : "failed";
            }
        });
        made.add("a1");
        made.add("a2");
        model.fetchSignsFromServer();
        settle(box);

        String request = server.find("/attendance/list_sign.json");
        assertNotNull(String.valueOf(server.requests()), request);
        assertTrue(request, request.startsWith("GET"));
        assertTrue(String.valueOf(box[0]), box[0] instanceof List);
        @SuppressWarnings("unchecked")
        List<String> shown = ids((List<Sign>) box[0]);
        assertTrue(shown.toString(), shown.contains("a1"));
        assertFalse(shown.toString(), shown.contains("a2"));
        assertFalse(ids(new SignDao("").getTodaySigns()).contains("a2"));
    }
}
