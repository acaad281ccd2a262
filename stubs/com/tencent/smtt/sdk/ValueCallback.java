/* Stand-in for Tencent X5 (TBS) WebView SDK type; the X5 engine cannot be had here, so it maps onto android.webkit. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    void onReceiveValue(T value);
}
