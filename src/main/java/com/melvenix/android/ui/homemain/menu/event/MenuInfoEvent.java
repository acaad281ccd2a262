package com.melvenix.android.ui.homemain.menu.event;

import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import java.util.List;

/**
 * Posted on the EventBus with a newly fetched home tab list.
 */
public class MenuInfoEvent {
    public final List<TabMenuItem> menuData;

    public MenuInfoEvent(List<TabMenuItem> menuData) {
        this.menuData = menuData;
    }
}
