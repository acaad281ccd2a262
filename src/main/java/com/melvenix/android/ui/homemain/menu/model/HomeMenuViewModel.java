package com.melvenix.android.ui.homemain.menu.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.source.HomeMenuRepository;
import com.melvenix.android.ui.homemain.menu.source.StoreDb;

import java.util.List;

/**
 * The home screen's tab list as live data.
 */
public class HomeMenuViewModel extends ViewModel {

    private final MutableLiveData<List<TabMenuItem>> menus = new MutableLiveData<>();

    public MutableLiveData<List<TabMenuItem>> getMenus() {
        return menus;
    }

    /** Publishes the tab list; with force, an already published list is rebuilt. */
    public void loadMenus(boolean force) {
        if (!force && menus.getValue() != null) {
            return;
        }
        List<TabMenuItem> list = HomeMenuRepository.getInstance().getMenus();
        StoreDb.getInstance().save(list);
        menus.setValue(list);
    }

    /** The team's ERP settings changed: note the fetch and rebuild the tabs. */
    public void fetchErpInfo() {
        TeamCache.setFetchErpInfoFromHome(System.currentTimeMillis());
        StoreDb.getInstance().clear();
        loadMenus(true);
    }
}
