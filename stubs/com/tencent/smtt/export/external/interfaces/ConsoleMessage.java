/* Stand-in for Tencent X5 (TBS) WebView SDK type; the X5 engine cannot be had here, so it maps onto android.webkit. */
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();

    String sourceId();

    int lineNumber();
}
