/*
 * Records previous and current scroll offsets plus WebView height; for example, oldScrollY 100 and
 * scrollY 300 mean Y moved by 200.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class WebViewScrollData implements IProguardKeeper {
    /**
     * WebView前次滚动X坐标
     */
    public int oldScrollX;
    /**
     * WebView前次滚动Y坐标
     */
    public int oldScrollY;
    /**
     * WebView最新滚动X坐标
     */
    public int scrollX;
    /**
     * WebView最新滚动Y坐标
     */
    public int scrollY;
    /**
     * WebView高度
     */
    public int webViewHeight;
}
