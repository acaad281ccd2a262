package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

/**
 * app键盘事件信息
 */

public class KeyboardEventData implements IProguardKeeper {
    /**
     * 软键盘是否显示，0不显示，1显示
     */
    public int visible = 0;
    /**
     * 软键盘高度
     */
    public int height = 0;
    /**
     * 手机屏幕宽度
     */
    public int screenWidth = 0;
    /**
     * 手机屏幕高度
     */
    public int screenHeight = 0;
    /**
     * WebView宽度
     */
    public int webViewWidth = 0;
    /**
     * WebView高度
     * (WebView宽度，高度，会随着键盘显示或者消失而变化)
     */
    public int webViewHeight = 0;
}
