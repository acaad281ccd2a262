package com.galvonex.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.galvonex.checkin.activity.MobileCheckInActivity;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.checkin.receiver.CustomShortCutReceiver;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * The home-screen shortcut to sign in.
 */
public final class ShortcutUtils {

    static final String SIGN_IN_SHORTCUT_ID = "sign_in";

    private ShortcutUtils() {
    }

    /**
     * Asks the launcher to pin a shortcut that opens the sign-in screen of the company's check-in
     * flow; CustomShortCutReceiver hears when it is added. Returns false when the launcher cannot
     * pin shortcuts.
     */
    public static boolean prepare() {
        Context context = ContextUtils.getContext();
        if (context == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent open = new Intent(context, CheckinUtils.isNewCheckinMode()
                ? DailyAttendHomePageActivity.class : MobileCheckInActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, SIGN_IN_SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.shortcut_sign_in))
                .setIcon(IconCompat.createWithResource(context, R.drawable.app_icon))
                .setIntent(open)
                .build();
        PendingIntent created = PendingIntent.getBroadcast(context, 0,
                new Intent(context, CustomShortCutReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        return ShortcutManagerCompat.requestPinShortcut(context, info, created.getIntentSender());
    }
}
