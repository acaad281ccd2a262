package com.galvonex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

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
 * The download screen's button fetches the workbench's hybrid package through the download engine: the stand-in
 * accepts byte ranges, so the package comes in parts, which join to the bytes the server holds.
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
            gets += request.equals("GET /hybrid/package/101091520") ? 1 : 0;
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

        DownloadTestActivity screen = Robolectric.buildActivity(DownloadTestActivity.class).setup().get();
        screen.findViewById(R.id.btn_download_homepage_workbar).performClick();
        File[] saved = null;
        for (int i = 0; i < 200 && (saved == null || saved.length == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = dir.listFiles((d, name) -> name.contains("_101091520_12_1_") && !name.endsWith(".tmp"));
        }

        // one request for the size, then four ranges
        assertEquals(server.requests().toString(), 5, packageGets(server) - before);
        try (InputStream whole = new URL(server.baseUrl() + "hybrid/package/101091520").openStream()) {
            assertArrayEquals(IOUtils.toByteArray(whole), Files.readAllBytes(saved[0].toPath()));
        }
    }
}
