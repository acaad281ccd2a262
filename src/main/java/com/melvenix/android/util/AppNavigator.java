package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.activities.ACT_Start;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Moves between the app's screens: the start, login and home screens, logout, and the plain
 * start-an-activity helpers that the screens use. Also keeps the colleague-circle and to-do
 * update marks that home shows as badges.
 */
public final class AppNavigator {

    private static final String PREFS = "melvenix_navigator";

    private AppNavigator() {
    }

    // ---- plain starts ----

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startIntent(Context context, Intent intent) {
        start(context, intent);
    }

    public static void startForward(Context context, Intent intent) {
        start(context, intent);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void gotoActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithBundleNewTask(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityNewTaskFlag(Context context, Class<?> cls, Bundle extras) {
        startActivityWithBundleNewTask(context, cls, extras);
    }

    public static void startActivityNewTask(Context context, Class<?> cls) {
        startActivityWithBundleNewTask(context, cls, null);
    }

    public static void startActivityClearTop(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithBundle(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }

    public static void startActivityForResultSimple(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void closePage(Context context) {
        finishActivity(context);
    }

    /** Opens the URL with whatever app handles it; false when none does. */
    public static boolean openUrlWithViewIntent(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            start(context, intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- app state ----

    private static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty() || tasks.get(0).getTaskInfo() == null) {
            return null;
        }
        return tasks.get(0).getTaskInfo().topActivity;
    }

    /** True when one of this app's screens is in front. */
    public static boolean isClientTopActivity(Context context) {
        if (com.galvonex.utils.ActivityStateMonitor.getInstance().isForeground()) {
            return true;
        }
        ComponentName top = topActivity(context);
        return top != null && context.getPackageName().equals(top.getPackageName());
    }

    public static boolean isChatActivityOnTop(Context context) {
        Activity resumed = com.galvonex.utils.ActivityStateMonitor.getInstance().getResumedActivity();
        if (resumed != null) {
            return resumed.getClass().getSimpleName().equals("ChatActivity");
        }
        ComponentName top = topActivity(context);
        return top != null && top.getClassName().endsWith(".ChatActivity");
    }

    /** True when the file at path (or content URI) is a GIF image. */
    public static boolean isGifUri(Context context, String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return false;
        }
        return "image/gif".equals(options.outMimeType);
    }

    // ---- start, login, home ----

    /** Restarts the app from its launcher screen, carrying the link uri (may be null). */
    public static void openErpApp(Context context, Uri uri) {
        Intent intent = new Intent(context, ACT_Start.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Opens the login screen and closes the current one. */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchHome(Activity activity, boolean isAdmin, Bundle extras, boolean fromScheme) {
        Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("isAdmin", isAdmin);
        intent.putExtra("fromScheme", fromScheme);
        activity.startActivity(intent);
    }

    /** Brings the home screen to front with the intent's extras and data. */
    public static void openHomeWithIntent(Activity activity, Intent source) {
        Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
        if (source != null) {
            if (source.getExtras() != null) {
                intent.putExtras(source.getExtras());
            }
            intent.setData(source.getData());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void openHomeWithUri(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        openHomeWithIntent(activity, intent);
    }

    /** Wipes the session (LogoutHelper) without leaving the screen. */
    public static void clearAllUserData(Context context) {
        LogoutHelper.logout(context);
    }

    /** Logs out and goes to the login screen as a new task. */
    public static void logout(Context context) {
        LogoutHelper.logout(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Logs out, shows why, and goes to the login screen. */
    public static void logoutWithError(Context context, String message) {
        if (message != null && !message.isEmpty()) {
            ToastUtils.showToast(context, message);
        }
        logout(context);
    }

    /**
     * The account was signed out by the server: logs out and restarts from the launcher with the
     * message, which the start screen shows.
     */
    public static void kickOutToHome(Context context, String message, boolean clearIm) {
        if (context == null) {
            context = ContextUtils.getContext();
        }
        LogoutHelper.logout(context);
        Intent intent = new Intent(context, ACT_Start.class);
        intent.putExtra("bad_token_kick_out", true);
        intent.putExtra("bad_token_kick_out_msg", message);
        intent.putExtra("bad_token_kick_out_clear_im", clearIm);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---- update marks for home badges ----

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveColleagueUnread(long lastUpdateTime, int unreadCount) {
        prefs().edit().putLong("colleague_last_update", lastUpdateTime).putInt("colleague_unread", unreadCount).apply();
    }

    public static void saveColleagueUpdateTime(long updateTime) {
        prefs().edit().putLong("colleague_update_time", updateTime).apply();
    }

    public static void saveTodoUpdateTime(long updateTime) {
        prefs().edit().putLong("todo_update_time", updateTime).apply();
    }

    public static int getColleagueUnread() {
        return prefs().getInt("colleague_unread", 0);
    }

    public static long getTodoUpdateTime() {
        return prefs().getLong("todo_update_time", 0);
    }
}
