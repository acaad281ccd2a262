package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.store.PreferenceStore;
import com.zennonia.yzj.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Upkeep of the signed-in workspace: resets after a database upgrade, a server change or a logout,
 * the choice of company when an account belongs to several, and reading parameters out of links.
 */
public final class WorkspaceHelper {

    /** the company (network id) picked by the user, until the next login completes */
    static final String KEY_PICKED_NETWORK = "workspace_picked_network";

    private static Context appContext;

    private WorkspaceHelper() {
    }

    /**
     * Forgets when person info was last updated, so the next sync fetches all of it again.
     */
    public static void clearUpdateUserInfos() {
        Cache.setLastUpdatePersonInfoTime(0);
    }

    /**
     * Tables rebuilt by an upgrade are refilled by a full person sync.
     */
    public static void handleDbUpgrade() {
        clearUpdateUserInfos();
    }

    /**
     * A token of the old server is no good on the new one.
     */
    public static void onEnvironmentChanged() {
        PreferenceStore.getInstance().setOpenToken("");
        clearUpdateUserInfos();
    }

    /**
     * The query parameters of a link ("scheme://host/p?a=1&b=2" gives a=1, b=2), in order.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * Remembers the application for the steps that run later off the activity.
     */
    public static void init(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    /**
     * Before a login: a company picked earlier becomes the current one, so the login goes to it.
     */
    public static void loadConfig() {
        String picked = PreferenceStore.getInstance().getString(KEY_PICKED_NETWORK);
        if (!TextUtils.isEmpty(picked)) {
            PreferenceStore.getInstance().putString("open_eid", picked);
        }
    }

    /**
     * The server found several accounts (phones, comma-separated) for the code; the user picks one.
     */
    public static void showCompanyList(Activity activity, String phones, String code) {
        showPicker(activity, phones);
    }

    /**
     * The account belongs to several companies (network ids, comma-separated); the user picks one.
     */
    public static void handleNetworkIds(Activity activity, String networkIds, String code) {
        showPicker(activity, networkIds);
    }

    private static void showPicker(Activity activity, String list) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(list)) {
            return;
        }
        final String[] items = list.split(",");
        if (items.length == 1) {
            pick(items[0]);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.workspace_pick_company)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pick(items[which]);
                    }
                })
                .show();
    }

    private static void pick(String item) {
        PreferenceStore.getInstance().putString(KEY_PICKED_NETWORK, item.trim());
    }

    /**
     * Opens the app's start screen in a new task.
     */
    public static void openWorkspace(Context context) {
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Signing out: the token, the picked company and the sync marks of this user go.
     */
    public static void clearOnLogout(Activity activity) {
        PreferenceStore.getInstance().setOpenToken("");
        PreferenceStore.getInstance().remove(KEY_PICKED_NETWORK);
        Cache.clearGroupLastFetchTime();
        clearUpdateUserInfos();
    }
}
