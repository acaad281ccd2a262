/*
 * Callback that receives every current render root view whenever that set changes.
 */
package com.galvonex.meeting.av.home;

import com.tencent.ilivesdk.view.ILiveRootView;

/**
 * 可视化root view 发生改变回调
 */
public interface RootViewsCallback{
    void onRootViewsChanged(ILiveRootView[] rootViews);
}
