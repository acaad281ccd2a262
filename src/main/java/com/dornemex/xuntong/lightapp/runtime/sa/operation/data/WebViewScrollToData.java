/*
 * Holds a single vertical scroll target for the WebView.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class WebViewScrollToData implements IProguardKeeper {
    /**
     * WebView滚动Y坐标
     */
    public int scrollY;
}
