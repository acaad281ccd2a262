package com.galvonex.accessibilitysdk.permissionManager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galvonex.accessibilitysdk.utils.LogUtils;
import com.galvonex.accessibilitysdk.utils.RomInfoProvider;
import com.galvonex.accessibilitysdk.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PermissionParse {
    private PermissionBean mPermissionBean = null;
    private Context mContext;

    private static final String BRAND = "ro.product.brand";

    private static final String LOCAL_RULE_FILE = "permission_guide.json";

    public PermissionParse(Context context) {
        this.mContext = context;
    }

    private void handleJsonFileInputStream(PermissionBean.PermissionConfigBean remote) {
        if (remote == null) {
            return;
        }

        PermissionBean.Builder builder = new PermissionBean.Builder()
                .setId(remote.getVersion());
        List<PermissionBean.Permission> listPermission = remote.getPermission();
        for (PermissionBean.Permission permission : listPermission) {
            List<PermissionBean.RomConfig> list = permission.getRom_config();
            for (PermissionBean.RomConfig romConfig : list) {
                String phoneName = romConfig.getPhoneName();
                if (!isRomConfigValid(romConfig.getVersionConfig())) {
                    continue;
                }

                String notificationPackageName = permission.getNotificationPackageName();
                String notificationClassName = permission.getNotificationActivityName();
                String appLaunchPackageName = permission.getStartupPackageName();
                String appLaunchClassName = permission.getStartupActivityName();
                String appLaunchGravity = permission.getStartupGravity();
                String appLaunchImageView = permission.getStartupImageView();
                String appLaunchText = permission.getStartupText();

                // 7 selects the calendar permission entry
                String calendarPackageName = permission.getPackageName(7);
                String calendarClassName = permission.getActivityName(7);
                String calendarGravity = permission.getGravity(7);
                String calendarImageView = permission.getImageView(7);
                String calendarText = permission.getText(7);

                String notificationGravity = permission.getNotificationGravity();
                String notificationImageView = permission.getNotificationImageView();
                String notificationText = permission.getNotificationText();

                String toastWindowPackageName = permission.getToastWindowPackageName();
                String toastWindowClassName = permission.getToastWindowActivityName();

                String screenLockPackageName = "";
                String screenLockClassName = "";

                PermissionBean.ScreenLockIntent screenLockIntent = permission.getScreenLockIntent();
                if (screenLockIntent != null) {
                    screenLockPackageName = screenLockIntent.getPackageName();
                    screenLockClassName = screenLockIntent.getActivityName();
                }

                notificationPackageName = TextUtils.isEmpty(notificationPackageName) ? "" : notificationPackageName;
                notificationClassName = TextUtils.isEmpty(notificationClassName) ? "" : notificationClassName;
                appLaunchPackageName = TextUtils.isEmpty(appLaunchPackageName) ? "" : appLaunchPackageName;
                appLaunchClassName = TextUtils.isEmpty(appLaunchClassName) ? "" : appLaunchClassName;
                appLaunchGravity = TextUtils.isEmpty(appLaunchGravity) ? "buttom" : appLaunchGravity;
                appLaunchImageView = TextUtils.isEmpty(appLaunchImageView) ? "green" : appLaunchImageView;
                appLaunchText = TextUtils.isEmpty(appLaunchText) ? "" : appLaunchText;

                notificationGravity = TextUtils.isEmpty(notificationGravity) ? "buttom" : notificationGravity;
                notificationImageView = TextUtils.isEmpty(notificationImageView) ? "green" : notificationImageView;
                notificationText = TextUtils.isEmpty(notificationText) ? "" : notificationText;

                screenLockPackageName = TextUtils.isEmpty(screenLockPackageName) ? "" : screenLockPackageName;
                screenLockClassName = TextUtils.isEmpty(screenLockClassName) ? "" : screenLockClassName;

                toastWindowPackageName = TextUtils.isEmpty(toastWindowPackageName) ? "" : toastWindowPackageName;
                toastWindowClassName = TextUtils.isEmpty(toastWindowClassName) ? "" : toastWindowClassName;

                mPermissionBean = builder
                        .setPhoneName(phoneName).setStartupPackageName(appLaunchPackageName)
                        .setStartupClassName(appLaunchClassName).setStartupGravity(appLaunchGravity)
                        .setStartupImageView(appLaunchImageView)
                        .setStartupText(appLaunchText)
                        .setNotificationPackageName(notificationPackageName).setNotificationClassName(notificationClassName)
                        .setNotificationGravity(notificationGravity).setNotificationImageView(notificationImageView)
                        .setNotificationText(notificationText)
                        .setScreenLockPackageName(screenLockPackageName).setScreenLockClassName(screenLockClassName)
                        .setToastWindowPackageName(toastWindowPackageName).setToastWindowClassName(toastWindowClassName)
                        .setCalendarPackageName(calendarPackageName).setCalendarClassName(calendarClassName)
                        .setCalendarGravity(calendarGravity).setCalendarImageView(calendarImageView)
                        .setCalendarText(calendarText)
                        .build();
                return;
            }
        }
    }

    private void handleJsonFileInputStream(InputStream inputStream) throws IOException, JsonSyntaxException {
        String jsonString = StreamUtils.readString(inputStream);
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        PermissionBean.PermissionConfigBean remote = new Gson()
                .fromJson(jsonString, PermissionBean.PermissionConfigBean.class);

        handleJsonFileInputStream(remote);
    }

    private boolean isRomConfigValid(String romClass, String romConfig) {
        if (TextUtils.isEmpty(romClass) || TextUtils.isEmpty(romConfig)) {
            return false;
        }
        String romKey = RomInfoProvider.get(romClass, "");
        if (TextUtils.isEmpty(romKey)) {
            return false;
        }
        LogUtils.log("romClass: " + romClass + " RomKey: " + romKey + " romConfig: " + romConfig);
        if (romKey.equalsIgnoreCase(romConfig)) {
            return true;
        }
        return false;
    }

    private boolean isRomConfigValid(List<PermissionBean.VersionConfig> versions) {
        for (PermissionBean.VersionConfig versionConfig : versions) {
            String romClass = versionConfig.getKey();
            String romConfig = versionConfig.getValue();
            String containValue = versionConfig.getContainValue();
            boolean result;
            if (!TextUtils.isEmpty(containValue)) {
                result = isRomConfigValidByContain(romClass, containValue);
            } else {
                result = isRomConfigValid(romClass, romConfig);
            }
            if (!result) {
                return false;
            }
        }
        return true;
    }

    private boolean isRomConfigValidByContain(String romClass, String romConfig) {
        if (TextUtils.isEmpty(romClass) || TextUtils.isEmpty(romConfig)) {
            return false;
        }
        String romKey = RomInfoProvider.get(romClass, "");
        if (TextUtils.isEmpty(romKey)) {
            return false;
        }
        LogUtils.log("romClass: " + romClass + " RomKey: " + romKey + " romConfig: " + romConfig);
        if (romKey.contains(romConfig)) {
            return true;
        }
        return false;
    }

    // A rule file in the app's private files folder takes precedence over the bundled asset.
    private InputStream openAssetFile() {
        File dft_path = mContext.getFilesDir();
        String dft_cache = dft_path.getAbsolutePath() + File.separator + LOCAL_RULE_FILE;
        File tmpFile = new File(dft_cache);
        InputStream input = null;

        if (tmpFile.exists()) {
            try {
                input = new FileInputStream(tmpFile);
            } catch (Exception ignored) {
            }

            if (input != null) {
                return input;
            }
        }

        try {
            input = mContext.getAssets().open(LOCAL_RULE_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return input;
    }

    private boolean parseLocalJsonFile() {
        InputStream input = null;
        try {
            try {
                input = openAssetFile();
                handleJsonFileInputStream(input);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
        }
    }

    public PermissionBean getManualParseBean() {
        if (mPermissionBean == null) {
            parseLocalJsonFile();
        }
        return mPermissionBean;
    }
}
