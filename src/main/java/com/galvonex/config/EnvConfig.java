package com.galvonex.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melvenix.android.util.ContextUtils;

/**
 * Build-environment values (environment name, client keys) from the manifest's meta-data; a value
 * that is not there is "".
 */
public final class EnvConfig {

    private static Bundle metaData;

    private EnvConfig() {
    }

    private static synchronized String meta(String key) {
        if (metaData == null) {
            Context context = ContextUtils.getContext();
            if (context == null) {
                return "";
            }
            try {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = ai.metaData != null ? ai.metaData : new Bundle();
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getEnvName() {
        return meta("env_name");
    }

    public static String consumerKey() {
        return meta("consumer_key");
    }

    public static String consumerSecret() {
        return meta("consumer_secret");
    }

    public static String encryptKey() {
        return meta("encrypt_key");
    }

    public static String getAppKey() {
        return meta("app_key");
    }

    public static String shareKey() {
        return meta("share_key");
    }

    public static String headerSignature() {
        return meta("header_signature");
    }
}
