package com.dornemex.eas.eclite.ui.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.store.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Upkeep of the signed-in workspace: resets after a database upgrade or a server change, and
 * reading parameters out of links.
 */
public final class WorkspaceHelper {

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
}
