/* Stand-in for Tencent X5 (TBS) WebView SDK type; the X5 engine cannot be had here, so it maps onto android.webkit. */
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Canvas;

public interface IX5WebViewExtension {
    /** Draws the visible part of the page into the canvas. */
    void snapshotVisible(Canvas canvas, boolean invalidateContent, boolean withScrollbar,
                         boolean onlyPage, boolean withTitleBar);
}
