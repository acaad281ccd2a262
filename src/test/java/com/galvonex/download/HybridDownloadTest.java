package com.galvonex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridDownloadCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.domain.AppPackageInfo;
import com.melvenix.android.ui.view.TitleBar;
import com.zennonia.yzj.R;
import com.zennonia.yzj.AppStart;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.StandInServer;

/**
 * A hybrid app's package is fetched through the download engine (as the download screen's button asks for it): the
 * stand-in accepts byte ranges, so the package comes in parts, which join to the bytes the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridDownloadTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    private static int packageGets(StandInServer server) {
        int gets = 0;
        for (String request : server.requests()) {
            gets += request.equals("GET /openaccess/hybrid/package/10100") ? 1 : 0;
        }
        return gets;
    }

    @Test
    public void workbenchPackageComesInPartsThatJoinToTheServersBytes() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        OauthRequest me = new OauthRequest(null);
        me.userName = "hybrid-download@example.org";
        me.passWord = "pw-download";
        PreferenceStore.getInstance().setOpenToken(NetworkManager.getInstance().executeSync(me).getResult().token);
        File dir = new File(AssetConfigUtils.getHybridAppDir());
        int before = packageGets(server);

        HybridManager.getInstance().loadApp("10100", 10L, new HybridDownloadCallback() {
            @Override public void onInit(String init) { }
            @Override public void onSetup(String path, AppPackageInfo info) { }
            @Override public void onDataItem(HybridConfig config) { }
            @Override public void onError(int errorCode, String errorMessage, HybridConfig config) { }
        });
        File[] saved = null;
        for (int i = 0; i < 200 && (saved == null || saved.length == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = dir.listFiles((d, name) -> name.contains("_10100_3_1_") && !name.endsWith(".tmp"));
        }

        // one request for the size, then four ranges
        assertEquals(server.requests().toString(), 5, packageGets(server) - before);
        try (InputStream whole = new URL(server.baseUrl() + "openaccess/hybrid/package/10100").openStream()) {
            assertArrayEquals(IOUtils.toByteArray(whole), Files.readAllBytes(saved[0].toPath()));
        }
    }

    @Test
    public void downloadScreenOpensAndItsButtonDownloadsTheWorkbenchPackage() throws Exception {
        Activity home = AppStart.signInToHome("13800003411", "pw-download");
        Activity screen = Robolectric.buildActivity(DownloadTestActivity.class, new Intent(home, DownloadTestActivity.class))
                .setup().get();
        assertEquals(screen.getString(R.string.about_findbugs_download_title_text),
                ((TitleBar) screen.findViewById(R.id.titlebar)).getTopTitleView().getText().toString());

        screen.findViewById(R.id.btn_download_homepage_workbar).performClick();
        File dir = new File(AssetConfigUtils.getHybridAppDir());
        File[] saved = null;
        for (int i = 0; i < 200 && (saved == null || saved.length == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = dir.listFiles((d, name) -> name.contains("_101091520_10_1_") && !name.endsWith(".tmp"));
        }
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
