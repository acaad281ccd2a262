/*
 * Finishes a WeChat login on resume: a send-auth reply held by ThirdPartyLogin with a non-empty
 * code triggers a WECHAT login carrying only that code.
 */
package com.galvonex.account.login.flow;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.galvonex.account.login.auth.ThirdPartyLogin;
import com.galvonex.account.login.base.LoginPresenter;

public class WechatLoginPresenter extends LoginPresenter {

    public WechatLoginPresenter(Activity activity) {
        super(activity);
    }

    public void onResume() {

        SendAuth.Resp resp = ThirdPartyLogin.getInstance().getAuthResp();

        if (resp != null) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                String code = resp.code;
                if (!TextUtils.isEmpty(code)) {
                    loginByAccount(null, null, "WECHAT", code, "0", null);
                }
            }
            // The reply is cleared whether or not it was used, so it is acted on at most once.
            ThirdPartyLogin.getInstance().setAuthResp(null);
        }
    }
}
