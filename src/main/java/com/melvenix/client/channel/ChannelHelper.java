/*
 * Works out the build's distribution channel once and caches it in a static field. getChannel
 * tries PackerNg first, then the YZJ_CHANNEL manifest meta-data, then the literal "unknow", and
 * finally strips the prefix up to the first underscore. isGoogleChannel compares the result
 * against "google".
 */
package com.melvenix.client.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.mcxiaoke.packer.helper.PackerNg;

public final class ChannelHelper {

    private static String channel;

    /**
     * Once a non-empty value is stored, later calls return it directly, so lookup and prefix
     * stripping run only until then.
     */
    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (TextUtils.isEmpty(channel)) {
            channel = PackerNg.getChannel(ContextUtils.getContext());
        }
        if (TextUtils.isEmpty(channel)) {
            ApplicationInfo pkgAppsInfo = null;
            try {
                pkgAppsInfo = ContextUtils.getContext().getPackageManager().getApplicationInfo(ContextUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Default set before reading meta-data, so a NameNotFoundException, missing meta-data
            // or a missing key all leave "unknow".
            channel = "unknow";
            if (pkgAppsInfo != null && pkgAppsInfo.metaData != null) {
                Object value = pkgAppsInfo.metaData.get("YZJ_CHANNEL");
                if (value != null) {
                    channel = value.toString();
                }
            }
        }

        if (!StringUtils2.isEmpty(channel)) {
            // Runs once, when the channel is first read: "a_b_c" becomes "b_c".
            channel = stripChannelPrefix(channel);
        }
        return channel;

    }

    /**
     * Whether {@link #getChannel()} is the Google channel.
     */
    public static boolean isGoogleChannel() {
        // Case-insensitive and applied after stripping, so "Google" and "x_google" both count.
        return "google".equalsIgnoreCase(getChannel());
    }

    // Drops everything up to and including the first "_"
    private static String stripChannelPrefix(String channel) {
        try {
            int index = channel.indexOf("_");
            // An underscore in last place leaves the value unchanged: "abc_" stays "abc_", and a
            // value with no underscore is returned as is.
            if (index >= 0 && (index < channel.length() - 1)) {
                channel = channel.substring(index + 1, channel.length());
            }
        } catch (Exception e) {
        }
        return channel;
    }
}
