package com.dornemex.xuntong.lightapp.runtime.sa.operation.ui;

import android.util.TypedValue;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

/** ui.webViewPaddingTop: moves the page down by {paddingTop} dp (0 puts it back). */
public class WebViewPaddingTopOperation extends BaseOperation<WebViewPaddingTopOperation.PaddingData> {

    public static class PaddingData implements IProguard {
        public int paddingTop;
    }

    @Override
    protected void executeOperation(final PaddingData data) {
        if (!(mWebView instanceof View)) {
            onFail("no web view");
            return;
        }
        final View view = (View) mWebView;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                int top = data == null ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        data.paddingTop, view.getResources().getDisplayMetrics());
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                callbackSuccess(null);
            }
        });
    }
}
