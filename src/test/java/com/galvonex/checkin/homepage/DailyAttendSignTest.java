package com.galvonex.checkin.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.SchemeRouter;
import com.galvonex.checkin.CheckinTests;
import com.galvonex.checkin.activity.MobileCheckInActivity;
import com.galvonex.checkin.data.database.CheckInSignConfigDBData;
import com.galvonex.checkin.data.database.CheckinSignConfigOfflineHelper;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * A check-in inside the fence is signed and stored; one outside is refused. The server stand-in has no
 * sign config, so the page falls back on the config it cached earlier (one fence at 30N 120E, 200 m).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAttendSignTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000251");
        CheckInSignConfigDBData cached = new CheckInSignConfigDBData();
        cached.configId = "c1";
        cached.configData = "{\"success\":true,\"data\":{\"signConfig\":{\"configId\":\"c1\",\"gpsAttendanceSets\":"
                + "[{\"lat\":30.0,\"lng\":120.0,\"offset\":200,\"feature\":\"HQ\"}]}}}";
        new CheckinSignConfigOfflineHelper(RuntimeEnvironment.getApplication(), UserSettings.getNetworkId()).bulkInsert(cached);
    }

    /** How many times the path was asked so far. */
    @After
    public void tearDown() {
        CheckinTests.signOut();
    }

    private int asked(String path) {
        int n = 0;
        for (String request : server.requests()) {
            if (request.endsWith(path)) {
                n++;
            }
        }
        return n;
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
        CheckinSignHelper signs = new CheckinSignHelper(page, UserSettings.getNetworkId());
        int before = signs.queryAll().size();
        page.signAt(30.0005, 120.0005);
        for (int i = 0; i < 100 && !status(page).equals(page.getString(R.string.checkin_home_sign_ok)); i++) {
            settle(1);
        }
        assertEquals(page.getString(R.string.checkin_home_sign_ok), status(page));
        assertTrue(String.valueOf(server.requests()), asked("/attendance-signapi/signservice/sign/signIn") > 0);
        assertEquals(before + 1, signs.queryAll().size());
    }

    @Test
    public void fixJustOutsideFenceIsPulledInAndSigned() throws Exception {
        DailyAttendHomePageActivity page = loadedPage();
        page.signAt(30.00225, 120.0); // about 250 m north of the centre: 1.25 radii
        assertTrue(page.isGpsCorrected());
        for (int i = 0; i < 100 && !status(page).equals(page.getString(R.string.checkin_home_sign_ok)); i++) {
            settle(1);
        }
        assertEquals(page.getString(R.string.checkin_home_sign_ok), status(page));
    }

    @Test
    public void signOutsideFenceIsRefused() throws Exception {
        DailyAttendHomePageActivity page = loadedPage();
        int signs = asked("/attendance-signapi/signservice/sign/signIn");
        page.signAt(30.0036, 120.0); // about 400 m out: 2 radii, too far to pull in
        settle(4);
        assertFalse(page.isGpsCorrected());
        assertEquals(page.getString(R.string.checkin_home_out_of_range), status(page));
        assertEquals(signs, asked("/attendance-signapi/signservice/sign/signIn"));
    }

    @Test
    public void pageListsOnlyTodaysStoredSigns() throws Exception {
        CheckinSignHelper signs = new CheckinSignHelper(RuntimeEnvironment.getApplication(), UserSettings.getNetworkId());
        CheckinSignData today = new CheckinSignData();
        today.time = System.currentTimeMillis();
        today.feature = "HQ";
        today.recordId = "t1";
        signs.insert(today);
        CheckinSignData yesterday = new CheckinSignData();
        yesterday.time = today.time - 24L * 3600 * 1000;
        yesterday.feature = "Branch";
        yesterday.recordId = "y1";
        signs.insert(yesterday);

        DailyAttendHomePageActivity page = loadedPage();
        String records = ((TextView) page.findViewById(R.id.tv_attend_records)).getText().toString();
        assertTrue(records, records.endsWith("HQ"));
        assertFalse(records, records.contains("Branch"));
    }

    @Test
    public void signInLinkOpensTheNewFlowWhenTheCompanyUsesIt() throws Exception {
        AppPrefs.setForceUseNewCheckIn(true);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SchemeRouter.handleScheme(host, "cloudhub://signin", null, null);
            Intent link = shadowOf(host).getNextStartedActivity();
            MobileCheckInActivity old = Robolectric.buildActivity(MobileCheckInActivity.class, link).setup().get();
            assertTrue(old.isFinishing());
            assertEquals(DailyAttendHomePageActivity.class.getName(),
                    shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppPrefs.setForceUseNewCheckIn(false);
        }
    }

    @Test
    public void deleteAllRemovesTheConfigOfItsCategory() {
        CheckinSignConfigOfflineHelper store = new CheckinSignConfigOfflineHelper(RuntimeEnvironment.getApplication(), "n1");
        CheckInSignConfigDBData config = new CheckInSignConfigDBData();
        config.configId = "c2";
        config.configData = "{}";
        store.bulkInsert(config);
        store.deleteAll();
        assertNull(store.query("c2"));
    }
}
