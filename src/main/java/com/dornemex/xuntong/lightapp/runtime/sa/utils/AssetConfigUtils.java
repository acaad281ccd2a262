package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridAppVersion;
import com.melvenix.android.config.MelvenixApplication;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where offline packages and their configs live. A package file is named
 * env_appId_version_channel_md5 in getHybridAppDir(); its config (AssetConfigEntity as JSON)
 * has the same name in getConfigDir().
 */
public final class AssetConfigUtils {
    private AssetConfigUtils() {
    }

    private static File base() {
        return new File(MelvenixApplication.getContext().getFilesDir(), "hybrid");
    }

    /** The package directory, ending with a separator. */
    public static String getHybridAppDir() {
        File dir = new File(base(), "apps");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The config directory, ending with a separator. */
    public static String getConfigDir() {
        File dir = new File(base(), "config");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The config stored at path, or null when there is none or it is not valid JSON. */
    public static AssetConfigEntity readConfig(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return JsonHelper.getGson().fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8), AssetConfigEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's packages on disk for the environment, newest first. */
    public static List<HybridAppVersion> getLocalVersions(String appId, String env) {
        List<HybridAppVersion> list = new ArrayList<>();
        File[] files = new File(getHybridAppDir()).listFiles();
        if (files == null || appId == null) {
            return list;
        }
        String prefix = env + "_" + appId + "_";
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.startsWith(prefix)) {
                continue;
            }
            String[] parts = name.substring(prefix.length()).split("_");
            if (parts.length < 3) {
                continue;
            }
            try {
                HybridAppVersion version = new HybridAppVersion();
                version.setAppId(appId);
                version.setVersion(Integer.valueOf(parts[0]));
                version.setChannel(Integer.valueOf(parts[1]));
                version.setMd5(parts[2]);
                version.setFilePath(file.getAbsolutePath());
                list.add(version);
            } catch (NumberFormatException e) {
                // not a package file
            }
        }
        Collections.sort(list);
        return list;
    }
}
