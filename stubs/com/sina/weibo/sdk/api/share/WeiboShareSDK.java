/* Stand-in for the Sina Weibo share SDK 3.x (needs the Weibo app; cannot be had here): reads the share result that the Weibo client puts in the intent. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            /** Hands the result in the intent to the handler; an intent without one is not handled. */
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
                response.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
