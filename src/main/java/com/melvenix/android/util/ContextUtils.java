package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.UUID;

/**
 * Process-wide context holder and small helpers on it: strings, toasts, cursors, network state.
 */
public final class ContextUtils {

    private static final String TAG = "ContextUtils";

    private static Context sContext;
    private static WeakReference<Activity> sTopActivity;

    private ContextUtils() {
    }

    /** Set once by the Application; the application context is kept. */
    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    /** The context the Application set; before that, the process's current Application. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    init((Context) app);
                }
            } catch (Exception ignored) {
                // not on an Android runtime
            }
        }
        return sContext;
    }

    public static void setTopActivity(Activity activity) {
        sTopActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString2(int resId) {
        return getContext().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /** The format string resId, filled with the texts of the string ids given. */
    public static String getStringWithIds(int resId, int... argIds) {
        Object[] args = new Object[argIds == null ? 0 : argIds.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = getString(argIds[i]);
        }
        return getContext().getString(resId, args);
    }

    public static void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void openUrl(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openUrl " + e.getMessage());
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", another type name in lower case, or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String getVersionName() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Free bytes on the data partition. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static final class DisplayUtils {
        private DisplayUtils() {
        }

        public static int dpToPx(float dp) {
            return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        }

        /** {width, height} in pixels. */
        public static int[] getScreenSize() {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            return new int[]{dm.widthPixels, dm.heightPixels};
        }
    }

    public static final class NetworkUtils {
        private NetworkUtils() {
        }

        public static boolean isNetworkConnected2() {
            return isNetworkConnected(getContext());
        }
    }

    public static final class BitmapUtils {
        private BitmapUtils() {
        }

        public static byte[] bitmapToPngBytes(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }
}
