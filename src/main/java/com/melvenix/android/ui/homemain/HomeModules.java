package com.melvenix.android.ui.homemain;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zennonia.yzj.R;
import com.galvonex.common.AppContextProvider;
import com.galvonex.module.sdk.ModuleEntry;
import com.galvonex.module.sdk.ModuleManager;
import com.melvenix.android.ui.fragment.AppCenterFragment;
import com.melvenix.android.ui.fragment.NewMsgFragment;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs built into the app, as modules of ModuleManager: messages (NewMsgFragment) and
 * the app center (the team's opened apps). A tab is offered only while its module is registered.
 */
public final class HomeModules {

    /** Tab kinds in bar order, with their titles and icons. */
    static final MenuType[] ORDER = {MenuType.MESSAGE, MenuType.CONTACTS, MenuType.FEED, MenuType.WORKBENCH, MenuType.APPLICATION};

    private HomeModules() {
    }

    /** Registers the built-in tab modules (once; a module registered by others is kept). */
    public static synchronized void registerDefaults() {
        ModuleManager manager = ModuleManager.getInstance();
        if (manager.getModule(MenuType.MESSAGE.getKey()) == null) {
            manager.register(MenuType.MESSAGE.getKey(), new ModuleEntry() {
                @Override
                public Fragment createFragment() {
                    return new NewMsgFragment();
                }
            });
        }
        if (manager.getModule(MenuType.APPLICATION.getKey()) == null) {
            manager.register(MenuType.APPLICATION.getKey(), new ModuleEntry() {
                @Override
                public Fragment createFragment() {
                    // the team's opened apps: each offers its user Exit, and app managers Access and Remove
                    AppCenterFragment apps = new AppCenterFragment();
                    apps.setShowType(3);
                    return apps;
                }
            });
        }
    }

    /** One tab per registered built-in module, in bar order. */
    public static List<TabMenuItem> defaultMenus() {
        registerDefaults();
        List<TabMenuItem> menus = new ArrayList<>();
        for (MenuType type : ORDER) {
            if (ModuleManager.getInstance().getModule(type.getKey()) != null) {
                menus.add(new TabMenuItem(type, title(type), icon(type)));
            }
        }
        fillIcons(menus);
        return menus;
    }

    /** Gives built-in tabs without an icon or title theirs. */
    public static void fillIcons(List<TabMenuItem> menus) {
        for (TabMenuItem item : menus) {
            if (item.iconRes == 0) {
                item.iconRes = icon(item.menuType);
            }
            if (item.title == null || item.title.isEmpty()) {
                item.title = title(item.menuType);
            }
        }
    }

    static int icon(MenuType type) {
        switch (type) {
            case MESSAGE:
                return R.drawable.ui_tab_icon_message;
            case CONTACTS:
                return R.drawable.ui_tab_icon_contacts;
            case APPLICATION:
            case WORKBENCH:
                return R.drawable.ui_tab_icon_application;
            default:
                return R.drawable.ui_tab_icon_other;
        }
    }

    static String title(MenuType type) {
        Context context = AppContextProvider.getAppContext();
        if (context == null) {
            return type.getKey();
        }
        switch (type) {
            case MESSAGE:
                return context.getString(R.string.ui_tab_message);
            case CONTACTS:
                return context.getString(R.string.ui_tab_contacts);
            case FEED:
                return context.getString(R.string.ui_tab_feed);
            case WORKBENCH:
                return context.getString(R.string.ui_tab_workbench);
            case APPLICATION:
                return context.getString(R.string.ui_tab_application);
            default:
                return type.getKey();
        }
    }
}
