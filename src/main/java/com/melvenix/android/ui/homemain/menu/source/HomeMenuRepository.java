package com.melvenix.android.ui.homemain.menu.source;

import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.homemain.HomeModules;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.event.MenuInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The home tab list: the saved one, else the tabs of the registered home modules. A server notice
 * that the team's tab configuration changed (fetch) rebuilds it and posts it to the home screen.
 */
public final class HomeMenuRepository {

    private static final HomeMenuRepository INSTANCE = new HomeMenuRepository();

    private HomeMenuRepository() {
    }

    public static HomeMenuRepository getInstance() {
        return INSTANCE;
    }

    public List<TabMenuItem> getMenus() {
        List<TabMenuItem> saved = StoreDb.getInstance().load();
        List<TabMenuItem> menus = HomeModules.defaultMenus();
        if (saved != null && !saved.isEmpty()) {
            HomeModules.fillIcons(saved);
            return saved;
        }
        return menus;
    }

    /** The configuration changed at updateTime: rebuild the tabs and post them. */
    public void fetch(long updateTime) {
        TeamCache.setHomeMenuFetchTimeStamp(updateTime);
        StoreDb.getInstance().clear();
        List<TabMenuItem> menus = getMenus();
        StoreDb.getInstance().save(menus);
        EventBus.getDefault().post(new MenuInfoEvent(menus));
    }
}
