/*
 * Reports web view scrolling to the page: the scroll data is serialized to a JSON string by the
 * shared JsonHelper and dispatched directly as WEB_VIEW_SCROLL_CHANGE to the bound web view.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.WebViewScrollData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

/**
 * webview 滚动回调
 */
public class WebViewScrollEvent extends BaseEventHandler<WebViewScrollData> {
    @Override
    public void handle(WebViewScrollData data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.WEB_VIEW_SCROLL_CHANGE, JsonHelper.getInstance().toJson(data));
    }
}
