package com.dornemex.xuntong.lightapp.runtime.sa.operation.ui;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleStyleListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ChangeNavBarStyleJsData;

/** ui.changeNavStyle: switches the host's title bar style ({style}). */
public class ChangeNavStyleOperation extends BaseOperation2<ChangeNavBarStyleJsData, TitleStyleListener> {
    @Override
    protected void executeWithListener(final ChangeNavBarStyleJsData data, final TitleStyleListener listener) {
        if (listener == null) {
            onFail("title bar style not supported here");
            return;
        }
        final int style = data != null ? data.getStyle() : 0;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.setStyle(style);
                callbackSuccess(null);
            }
        });
    }
}
