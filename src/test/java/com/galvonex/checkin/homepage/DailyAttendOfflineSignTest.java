package com.galvonex.checkin.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galvonex.checkin.data.database.CheckinSignConfigOfflineHelper;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.data.database.CheckinSignOfflineHelper;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.UserSettings;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
}
