/*
 * Starts a mini-program share through ShareHelper and reports the outcome to JS. dispose reads the
 * params, truncates title and description, keeps the transaction id that shareMiniProgram returns,
 * and registers this operation as a receiver listener. onReceive waits for the
 * "com.galvonex.share.invitejoingroup" broadcast whose "extra_transaction" matches that id,
 * completes the callback and unregisters. Broadcasts for other transactions are ignored, and the
 * listener stays registered until a match arrives.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ShareHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ShareReceiverListener;

import org.json.JSONObject;

/**
 * 分享小程序
 * 不处理拿不到的参数，直接传到分享应用去做处理。
 */
public class ShareMiniProgramOperation extends BaseJsOperation implements ShareReceiverListener {

    /**
     * Id of the latest share; a second dispose on the same instance replaces it, so only the
     * newest share can be matched.
     */
    private String shareTransaction = null;

    public ShareMiniProgramOperation(Activity activity, Object... engines) {
        super(activity, engines);
    }

    /**
     * 这里不验证参数，只截断过长的标题和描述，然后传到分享应用去处理。
     *
     * @param jsRequest
     * @param response
     * @throws Exception
     */
    @Override
    public void dispose(final JsRequest2 jsRequest, final JsResponse response) throws Exception {
        JSONObject json = jsRequest.getParams();

        if (json == null) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        String webpageUrl = json.optString("webpageUrl");
        // A missing type defaults to 0 and withShareTicket to false; missing strings are passed on
        // as "".
        int miniprogramType = json.optInt("miniprogramType", 0);
        String userName = json.optString("userName");
        String path = json.optString("path");
        String title = json.optString("title");
        // The title is capped at 512 characters and the description at 1024: a 600-character title
        // keeps its first 512.
        if (title != null && title.length() > 512){
            title = title.substring(0, 512);
        }
        String description = json.optString("description");
        if (description != null && description.length() > 1024){
            description = description.substring(0, 1024);
        }
        String thumbData = json.optString("thumbData");
        boolean withShareTicket = json.optBoolean("withShareTicket", false);
        shareTransaction = new ShareHelper(mActivity).shareMiniProgram(webpageUrl, miniprogramType, userName, path, title, description, thumbData, withShareTicket);
        // Registered only after the share is started, so the transaction id is already set when
        // broadcasts are checked.
        getOperationContext().registerReceiverListener(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.galvonex.share.invitejoingroup".equals(action)) {
            boolean success = intent.getBooleanExtra("isSuccess", false);
            String transactionValue = intent.getStringExtra("extra_transaction");
            // With no id recorded, no broadcast matches and the callback is not completed.
            if (shareTransaction != null && shareTransaction.equals(transactionValue)) {
                if (success) {
                    callback.success(null);
                } else {
                    callback.onFail(ContextUtils.getString2(R.string.js_bridge_1));
                }
                // Unregistering only on a matching broadcast means each share completes its
                // callback at most once.
                getOperationContext().unregisterReceiverListener(this);
            }
        }
    }
}
