package com.galvonex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

/** Scanning a PC login code tells the server, opens the confirm page, and confirming logs the PC in as the user; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the PC's login page asks the server: a new code (path qrcode.do), or the state of its code. */
    private static JSONObject pc(StandInServer server, String path) throws Exception {
        try (java.io.InputStream in = new URL(server.baseUrl() + "openaccess/pc/" + path).openStream()) {
            return new JSONObject(org.apache.commons.io.IOUtils.toString(in, StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** The scanner screen's handler reads the code (a failure asks it to scan on); answers the confirm page it opens (null: none). */
    private static Intent scan(CameraFetureBizActivity scanner, String code) throws Exception {
        new ScanResultHandler(scanner, null, new com.galvonex.scan.callback.ScanCallback() {
            public void onStart() {
            }

            public void onSucceed(int requestCode, Object o) {
            }

            public void onFailed(String error) {
            }
        }).handleScanText(code);
        Intent confirm = null;
        for (int i = 0; i < 100 && confirm == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
            confirm = shadowOf(scanner).getNextStartedActivity();
        }
        return confirm;
    }

    @Test
    public void pcLoginCodeScannedAndConfirmedSignsThePcInAndAWrongCodeIsRefused() throws Exception {
        StandInServer server = AppStart.startServer();
        String account = "pc-" + System.nanoTime();
        AppStart.signInSession(account, "pw");
        String gid = RoleInfoStore.getInstance().getGid();
        RoleInfoStore.getInstance().setGid("g-42");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFetureBizActivity.class);
            CameraFetureBizActivity scanner = Robolectric.buildActivity(CameraFetureBizActivity.class, intent).create().get();
            JSONObject code = pc(server, "qrcode.do");
            Intent confirm = scan(scanner, code.getString("url"));
            assertNotNull(String.valueOf(server.requests()), confirm);
            assertEquals("scanned", pc(server, "qrstatus.do?qrid=" + code.getString("qrid")).getString("status"));

            ScanActivity page = Robolectric.buildActivity(ScanActivity.class, confirm).setup().get();
            assertEquals(page.getString(R.string.scan_web_pager_txt), ((TextView) page.findViewById(R.id.web_pager_text)).getText().toString());
            page.findViewById(R.id.web_pager_submit).performClick();
            for (int i = 0; i < 100 && !page.isFinishing(); i++) {
                settle();
            }
            assertEquals(page.getString(R.string.toast_90), ShadowToast.getTextOfLatestToast());
            JSONObject state = pc(server, "qrstatus.do?qrid=" + code.getString("qrid"));
            assertEquals("confirmed", state.getString("status"));
            assertEquals(account, state.getString("userName"));

            ShadowToast.reset();
            assertNull(scan(scanner, server.baseUrl() + "openaccess/pc/qrlogin.do?qrid=qr-wrong"));
            assertEquals(page.getString(R.string.toast_4), ShadowToast.getTextOfLatestToast());
        } finally {
            PreferenceStore.getInstance().setOpenToken("");
            RoleInfoStore.getInstance().setGid(gid);
        }
    }

    /** A login code on a server that is not the app's: neither the scan nor the confirm sends it anything of the user's. */
    @Test
    public void loginCodeOfAnotherServerGetsNoToken() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("pc-" + System.nanoTime(), "pw");
        ReplyServer other = new ReplyServer();
        AppStart.startServer();
        try {
            String code = other.url() + "/openaccess/pc/qrlogin.do?qrid=qr-1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFetureBizActivity.class);
            scan(Robolectric.buildActivity(CameraFetureBizActivity.class, intent).create().get(), code);
            Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
            confirm.putExtra("result", code);
            ScanActivity page = Robolectric.buildActivity(ScanActivity.class, confirm).setup().get();
            page.findViewById(R.id.web_pager_submit).performClick();
            ReplyServer.settle();
            assertTrue(page.isFinishing());
            assertEquals(0, other.requests().size());
        } finally {
            other.stop();
            PreferenceStore.getInstance().setOpenToken("");
        }
    }

    @Test
    public void vendorLoginCodeShowsTheVendorConfirmPage() {
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        confirm.putExtra("result", "https://login.vendor.example/qrcode?qrid=abc");
        ScanActivity page = Robolectric.buildActivity(ScanActivity.class, confirm).setup().get();
        assertEquals(page.getString(R.string.scan_web_pager_mykingdee_txt),
                ((TextView) page.findViewById(R.id.web_pager_text)).getText().toString());
        assertEquals(page.getString(R.string.scan_web_pager_submit_kingdee),
                ((TextView) page.findViewById(R.id.web_pager_submit)).getText().toString());
    }
}
