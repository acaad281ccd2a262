/*
 * Answers whether the scheme named in the request can be opened inside the app, by asking a
 * SchemeChecker obtained through findInstance. The check runs on the UI thread and replies with
 * success and no data, or with a failure carrying an empty message.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONException;

/**
 * 检查是否支持应用内打开某一scheme；
 *
 * 能否应用内打开scheme由更通用、底层的实现来判断；
 */
public class SchemeCheckOperation extends BaseJsOperation {

    public interface SchemeChecker {
        boolean isSupported(String scheme);
    }

    public SchemeCheckOperation(Activity activity, Object... objs) {
        super(activity, objs);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {
        if (request.getParams() == null) {
            return;
        }
        // With no params or no checker available, dispose returns without marking the response
        // pending and without answering.
        final SchemeChecker checker = findInstance(SchemeChecker.class);
        if (checker == null) {
            return;
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                // A missing scheme key throws JSONException, which is only printed, so the checker
                // is then called with null.
                String scheme = null;
                try {
                    scheme = request.getParams().getString("scheme");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean supported = checker.isSupported(scheme);
                if(supported){
                    response.success(null);
                }else {
                    response.onFail("");
                }

            }
        });
    }
}
