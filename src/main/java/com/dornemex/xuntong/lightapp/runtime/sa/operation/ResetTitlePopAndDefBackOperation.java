package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;

/**
 * resetTitlePopAndDefBack: undoes createPop/showTopMenu and defback/defClose: default back and close, no pop-up button.
 */
public class ResetTitlePopAndDefBackOperation extends BaseJsOperation {
    public ResetTitlePopAndDefBackOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        BackInterceptOperation.setIntercepted(getWebView(), false);
        InterceptOperation.setIntercepted(getWebView(), false);
        final TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (titleBar != null && titleBar.getTitleBar() != null) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    titleBar.getTitleBar().getPopUpBtn().setVisibility(View.GONE);
                    titleBar.getTitleBar().getPopUpBtn().setOnClickListener(null);
                }
            });
        }
    }
}
