/*
 * Tells the bound web view that the list of frequently used workbench apps changed, dispatching
 * WORK_BENCH_COMMON_APP_CHANGE with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 常用应用列表变化回调
 */
public class WorkBenchCommonAppChangeEvent extends BaseEventHandler {
    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView , JsEvent.WORK_BENCH_COMMON_APP_CHANGE, null);
    }
}
