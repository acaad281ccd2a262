package com.dornemex.xuntong.lightapp.runtime.sa.operation.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ToastJsData;

/** ui.toast: shows {message} as a short toast. */
public class ToastOperation extends BaseOperation<ToastJsData> {
    @Override
    protected void executeOperation(final ToastJsData data) {
        if (data == null || TextUtils.isEmpty(data.getMessage())) {
            onFail("message required");
            return;
        }
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity != null ? mActivity : mWebView.getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                callbackSuccess(null);
            }
        });
    }
}
