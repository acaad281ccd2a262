package com.galvonex.checkin.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galvonex.checkin.data.database.CheckinSignConfigOfflineHelper;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.data.database.CheckinSignOfflineHelper;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.UserSettings;
import com.zennonia.yzj.R;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvonex.checkin.CheckinTests;
import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.checkin.helper.ClockTokenLoader;
import com.galvonex.checkin.request.DAttendSignListRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.zennonia.yzj.AppStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import backend.StandInServer;

/** A sign the server refuses is kept for later: the page asks for a clock token and stores an offline sign with it. */
@RunWith(RobolectricTestRunner.class)
public class DailyAttendOfflineSignTest {

    private static String status(DailyAttendHomePageActivity page) {
        return ((TextView) page.findViewById(R.id.tv_attend_status)).getText().toString();
    }

    private static void waitForStatus(DailyAttendHomePageActivity page, int text) throws InterruptedException {
        for (int i = 0; i < 100 && !status(page).equals(page.getString(text)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void refusedSignIsStoredOfflineWithAClockToken() throws Exception {
        ReplyServer server = new ReplyServer()
                .reply("/config/inner/set/signConfigForce", "{\"success\":true,\"data\":{\"signConfig\":{\"configId\":\"c7\","
                        + "\"gpsAttendanceSets\":[{\"lat\":30.0,\"lng\":120.0,\"offset\":200,\"feature\":\"HQ\"}]}}}")
                .reply("/signservice/sign/signIn", "{\"success\":false,\"errorCode\":3001,\"error\":\"refused\",\"data\":null}")
                .reply("/attendance-clock/generateToken", "{\"success\":true,\"data\":{\"token\":\"tk-offline\",\"time\":1700000000000}}");
        CheckinSignOfflineHelper offline = new CheckinSignOfflineHelper(
                org.robolectric.RuntimeEnvironment.getApplication(), UserSettings.getNetworkId());
        try {
            DailyAttendHomePageActivity page = Robolectric.buildActivity(DailyAttendHomePageActivity.class).setup().get();
            waitForStatus(page, R.string.checkin_home_ready);
            assertEquals(page.getString(R.string.checkin_home_ready), status(page));

            page.signAt(30.0005, 120.0005);
            waitForStatus(page, R.string.checkin_home_saved_offline);
            assertEquals(page.getString(R.string.checkin_home_saved_offline), status(page));
            assertNotNull(String.valueOf(server.requests()), server.find("/signservice/sign/signIn"));
            assertNotNull(String.valueOf(server.requests()), server.find("/attendance-clock/generateToken"));
            CheckinSignOfflineData stored = null;
            List<CheckinSignOfflineData> rows = offline.queryAll();
            for (CheckinSignOfflineData row : rows) {
                if ("tk-offline".equals(row.xtoken)) {
                    stored = row;
                }
            }
            assertNotNull(String.valueOf(rows), stored);
            assertEquals("HQ", stored.feature);
            assertEquals("c7", stored.configId);
        } finally {
            server.stop();
            offline.deleteAll();
            new CheckinSignConfigOfflineHelper(org.robolectric.RuntimeEnvironment.getApplication(), UserSettings.getNetworkId())
                    .deleteAll();
        }
    }

    /**
     * A sign kept offline (on the company's Wi-Fi, with a clock token the server gave) goes out when the network
     * comes back: the server takes it at the token's time, and the store is emptied.
     */
    @Test
    public void offlineSignIsSentWhenTheNetworkReturns() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000252");
        Application app = RuntimeEnvironment.getApplication();
        CheckinSignOfflineHelper offline = new CheckinSignOfflineHelper(app, UserSettings.getNetworkId());
        final DAttendClockTokenBean[] token = new DAttendClockTokenBean[1];
        ClockTokenLoader.fetchClockToken(new ClockTokenLoader.ClockTokenCallback() {
            @Override
            public void onLoaded(DAttendClockTokenBean loaded) {
                token[0] = loaded;
            }

            @Override
            public void onFailed(NetworkException e) {
            }
        });
        for (int i = 0; i < 100 && token[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CheckinSignOfflineData kept = new CheckinSignOfflineData();
        kept.ssid = "Office";
        kept.bssid = "02:00:00:00:00:01";
        kept.feature = "Office";
        kept.configId = "c1";
        kept.xtoken = token[0].getToken();
        kept.time = token[0].getTime();
        offline.insert(kept);
        try {
            // The network comes back: the system's connectivity broadcast.
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            JSONArray today = new JSONArray();
            for (int i = 0; i < 100 && (today.length() == 0 || !offline.queryAll().isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                Response<JSONObject> list = NetworkManager.getInstance().executeSync(new DAttendSignListRequest(null));
                today = list.getResult().getJSONArray("data");
            }
            assertEquals(1, today.length());
            assertEquals("Office", today.getJSONObject(0).getString("feature"));
            assertEquals(token[0].getTime(), today.getJSONObject(0).getLong("time"));
            assertTrue(today.getJSONObject(0).getBoolean("offline"));
            assertTrue(offline.queryAll().isEmpty());
        } finally {
            offline.deleteAll();
            CheckinTests.signOut();
        }
    }
}
