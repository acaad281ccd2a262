/*
 * Shows or hides one shared loading dialog for a JS call, always on the UI thread. The response is
 * marked pending at the start, so execute never sends it. A hide request therefore gets no answer,
 * while a show request is answered only when the dialog is dismissed, with onFlashPopDismiss set
 * to the string true.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.DialogInterface;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingDialogOperation extends BaseJsOperation {

    public LoadingDialogOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);


        // Missing params and a missing show key both mean hide.
        boolean show = request.getParams() != null ? request.getParams().optBoolean("show") : false;
        if (!show) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
            });
        } else {
            // show can only be true when getParams() gave an object, so here a missing key yields
            // an empty title and false flags from optString and optBoolean, not the fallbacks
            // written after the colon.
            final String title = request.getParams() != null ? request.getParams().optString("title") : ContextUtils.getString2(R.string.loading_wait);
            final boolean isCancelable = request.getParams() != null ? request.getParams().optBoolean("isCancelable") : true;
            final boolean isCanceledOnTouchOutside = request.getParams() != null ? request.getParams().optBoolean("isCanceledOnTouchOutside") : true;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogManager.getInstance().showDialogWithDismissListener(
                            mActivity, title, isCancelable, isCanceledOnTouchOutside,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Any dismissal, whether by code, cancel or outside touch
                                    // where allowed, answers the call through the response
                                    // captured above.
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("onFlashPopDismiss", String.valueOf(true));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    response.success(obj);
                                }
                            });
                }
            });
        }
    }
}
