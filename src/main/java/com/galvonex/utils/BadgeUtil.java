package com.galvonex.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, through the launchers' own badge broadcast (0 clears it).
 */
public final class BadgeUtil {

    private BadgeUtil() {
    }

    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    private static String getLauncherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
