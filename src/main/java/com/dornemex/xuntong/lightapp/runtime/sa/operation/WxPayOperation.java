package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * wxPay: hands the payment the page's server prepared ({appId, partnerId, prepayId, nonceStr, timeStamp,
 * package, sign}) to WeChat. It answers only whether WeChat took the request; whether it was paid the
 * page learns from its own server.
 */
public class WxPayOperation extends BaseJsOperation {
    public WxPayOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null || params.optString("prepayId").length() == 0) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, params.optString("appId"));
        if (!api.isWXAppInstalled()) {
            response.setFailure("WeChat not installed");
            return;
        }
        PayReq req = new PayReq();
        req.appId = params.optString("appId");
        req.partnerId = params.optString("partnerId");
        req.prepayId = params.optString("prepayId");
        req.nonceStr = params.optString("nonceStr");
        req.timeStamp = params.optString("timeStamp");
        req.packageValue = params.optString("package", "Sign=WXPay");
        req.sign = params.optString("sign");
        if (!api.sendReq(req)) {
            response.setFailure("WeChat refused the request");
        }
    }
}
