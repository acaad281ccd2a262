/*
 * Holds an ordered list of menu entries, each pairing a button label with a callback id.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * webview 导航条更多按钮callback
 */
public class ShowTopMenuData implements IProguardKeeper {

    /**
     * Starts as an empty list, so items can be added directly.
     */
    public List<MenuItem> menuList = new ArrayList<>();
    public static class MenuItem{
        /**
         * 按钮文字
         */
        public String name;
        /**
         * 回调id
         */
        public String callbackId;
    }
}
