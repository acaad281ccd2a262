package com.melvenix.android.ui.homemain.menu.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.common.AppContextProvider;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab list last in use, kept on the device (cleared on an environment switch).
 */
public final class StoreDb {

    static final String PREFS = "home_menu_store";
    static final String KEY_MENUS = "menus";

    private static final StoreDb INSTANCE = new StoreDb();

    private StoreDb() {
    }

    public static StoreDb getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppContextProvider.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void clear() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().clear().apply();
        }
    }

    public void save(List<TabMenuItem> menus) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (TabMenuItem item : menus) {
                JSONObject o = new JSONObject();
                o.put("type", item.menuType.getKey());
                o.put("title", item.title);
                o.put("appId", item.appId);
                o.put("moduleKey", item.moduleKey);
                array.put(o);
            }
        } catch (JSONException e) {
            return;
        }
        p.edit().putString(KEY_MENUS, array.toString()).apply();
    }

    /** @return the saved tabs (icons are not kept), or null when none are saved */
    public List<TabMenuItem> load() {
        SharedPreferences p = prefs();
        String json = p == null ? null : p.getString(KEY_MENUS, null);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<TabMenuItem> menus = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                MenuType type = MenuType.fromKey(o.optString("type"));
                if (type == null) {
                    continue;
                }
                TabMenuItem item = new TabMenuItem(type, o.optString("title"), 0);
                item.appId = o.isNull("appId") ? null : o.optString("appId");
                item.moduleKey = o.isNull("moduleKey") ? null : o.optString("moduleKey");
                menus.add(item);
            }
            return menus;
        } catch (JSONException e) {
            return null;
        }
    }
}
