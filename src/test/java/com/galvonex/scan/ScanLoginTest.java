package com.galvonex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Scanning a PC login code tells the server, opens the confirm page, and confirming logs the PC in with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingAPcLoginCodeSendsTheLoginWithTheOpenToken() throws Exception {
        ReplyServer server = new ReplyServer();
        String openToken = PreferenceStore.getInstance().getOpenToken();
        String gid = RoleInfoStore.getInstance().getGid();
        PreferenceStore.getInstance().setOpenToken("ot-scan-1");
        RoleInfoStore.getInstance().setGid("g-42");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFetureBizActivity.class);
            CameraFetureBizActivity scanner = Robolectric.buildActivity(CameraFetureBizActivity.class, intent).create().get();
            String code = server.url() + "/pc/qrlogin.do?qrid=abc";
            new ScanResultHandler(scanner).handleScanText(code);
            Intent confirm = null;
            for (int i = 0; i < 100 && confirm == null; i++) {
                settle();
                confirm = shadowOf(scanner).getNextStartedActivity();
            }
            assertNotNull(String.valueOf(server.requests()), confirm);
            assertEquals(code, confirm.getStringExtra("result"));

            ScanActivity page = Robolectric.buildActivity(ScanActivity.class, confirm).setup().get();
            page.findViewById(R.id.web_pager_submit).performClick();
            for (int i = 0; i < 100 && !page.isFinishing(); i++) {
                settle();
            }
            List<String> logins = new ArrayList<>();
            for (String request : server.requests()) {
                if (request.contains("/pc/qrlogin.do")) {
                    logins.add(URLDecoder.decode(request, "UTF-8"));
                }
            }
            assertEquals(logins.toString(), 2, logins.size());
            String confirmed = logins.get(1);
            assertTrue(confirmed, confirmed.startsWith("POST") && confirmed.contains("type=2") && confirmed.contains("token=ot-scan-1"));
            Map<String, List<String>> headers = server.headersOf("/pc/qrlogin.do");
            // com.sun.net.httpserver keys headers with only the first letter upper-case.
            assertEquals(String.valueOf(headers), "[ot-scan-1]", String.valueOf(headers.get("Opentoken")));
            assertTrue(page.isFinishing());
            assertEquals(page.getString(R.string.toast_90), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
            PreferenceStore.getInstance().setOpenToken(openToken);
            RoleInfoStore.getInstance().setGid(gid);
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
