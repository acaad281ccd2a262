package com.melvenix.android.ui.homemain.menu.model;

import static org.junit.Assert.assertEquals;

import com.melvenix.android.ui.homemain.HomeModules;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.source.StoreDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A change of the team's ERP settings rebuilds the home tabs from the modules, not from the list saved earlier. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuViewModelTest {

    private static List<String> keys(List<TabMenuItem> tabs) {
        List<String> keys = new ArrayList<>();
        for (TabMenuItem tab : tabs) {
            keys.add(tab.getKey());
        }
        return keys;
    }

    @Test
    public void erpChangeRebuildsTheSavedTabs() {
        StoreDb.getInstance().save(Collections.singletonList(new TabMenuItem(MenuType.MESSAGE, "Messages", 0)));
        HomeMenuViewModel model = new HomeMenuViewModel();
        model.fetchErpInfo();
        assertEquals(keys(HomeModules.defaultMenus()), keys(model.getMenus().getValue()));
    }
}
