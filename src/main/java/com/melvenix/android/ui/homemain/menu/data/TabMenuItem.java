package com.melvenix.android.ui.homemain.menu.data;

import com.melvenix.android.ui.homemain.menu.MenuType;

/**
 * One home tab: its kind, title and icon; custom tabs name their light app, module tabs their
 * module key.
 */
public class TabMenuItem {
    public MenuType menuType;
    public String title;
    public int iconRes;
    /** Light app of a CUSTOM tab. */
    public String appId;
    /** Module key of a MODULE tab. */
    public String moduleKey;

    public TabMenuItem(MenuType menuType, String title, int iconRes) {
        this.menuType = menuType;
        this.title = title;
        this.iconRes = iconRes;
    }

    /** The tab's key: per app for CUSTOM, the module key for MODULE, else the type's key. */
    public String getKey() {
        if (menuType == MenuType.CUSTOM && appId != null) {
            return MenuType.CUSTOM.getKey() + "_" + appId;
        }
        if (menuType == MenuType.MODULE && moduleKey != null) {
            return moduleKey;
        }
        return menuType.getKey();
    }

    public String getAppId() {
        return appId;
    }
}
