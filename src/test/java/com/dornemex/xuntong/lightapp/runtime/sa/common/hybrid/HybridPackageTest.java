package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridAppVersion;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.melvenix.android.domain.AppPackageInfo;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Offline packages of light apps: finding the newest one on disk, setting it up, serving local files. */
@RunWith(RobolectricTestRunner.class)
public class HybridPackageTest {

    private static File pkg(String name) throws Exception {
        File file = new File(AssetConfigUtils.getHybridAppDir(), name);
        FileUtils.writeStringToFile(file, "zip", StandardCharsets.UTF_8);
        return file;
    }

    @Test
    public void newestPackageOfTheAppAndEnvironmentIsSetUp() throws Exception {
        pkg("OFFICIAL_101091520_3_2_aaa");
        File newest = pkg("OFFICIAL_101091520_12_2_bbb");
        pkg("OFFICIAL_101091520_7_1_ccc");
        pkg("DEV_101091520_99_2_ddd");
        pkg("OFFICIAL_10779_50_2_eee");
        pkg("temp_OFFICIAL_101091520_13_2_fff");

        List<HybridAppVersion> versions = AssetConfigUtils.getLocalVersions("101091520", "OFFICIAL");
        assertEquals(3, versions.size());
        assertEquals(Integer.valueOf(12), versions.get(0).getVersion());
        assertEquals(Integer.valueOf(3), versions.get(2).getVersion());

        final String[] ready = new String[1];
        HybridConfig config = HybridManager.getInstance().load("101091520", new HybridCallback() {
            @Override public void onConfigLoaded(HybridConfig hybridConfig) { }
            @Override public void onFailed(int errorCode, String errorMessage, HybridConfig hybridConfig) { }
            @Override public void onPackageReady(String locPath, AppPackageInfo info) { ready[0] = locPath; }
            @Override public void onPathReady(String path) { }
        });
        assertEquals(newest.getAbsolutePath(), ready[0]);
        assertEquals("bbb", config.getMd5());
    }

    @Test
    public void appWithoutPackageFails() {
        final int[] failed = new int[1];
        assertNull(HybridManager.getInstance().load("no-such-app", new HybridCallback() {
            @Override public void onConfigLoaded(HybridConfig hybridConfig) { }
            @Override public void onFailed(int errorCode, String errorMessage, HybridConfig hybridConfig) { failed[0]++; }
            @Override public void onPackageReady(String locPath, AppPackageInfo info) { }
            @Override public void onPathReady(String path) { }
        }));
        assertEquals(1, failed[0]);
    }

    @Test
    public void routesAreReadInOrderFromEitherForm() {
        HybridConfig config = new com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.DefaultHybridConfig();
        config.setRouters("[[\"/a/\",\"/index.html\"],{\"from\":\"/b\",\"to\":\"/c\"}]");
        assertEquals("/index.html", config.getRouterList().get(0).second);
        assertEquals("/b", config.getRouterList().get(1).first);
        config.setRouters("not json");
        assertTrue(config.getRouterList().isEmpty());
    }
}
