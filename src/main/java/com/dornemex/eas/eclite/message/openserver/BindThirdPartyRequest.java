package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Binds a third-party account (unionId, accessToken, tokenKey) to the phone account; checkCode comes encrypted.
 */
public class BindThirdPartyRequest extends Request {

    public String userId;
    public String account;
    public String appClientId;
    public String checkCode;
    public String unionId;
    public String accessToken;
    public String tokenKey;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/thirdparty/bind");
    }

    @Override
    public Param[] getParams() {
        return Param.with("userId", userId)
                .add("account", account)
                .add("appClientId", appClientId)
                .add("checkCode", checkCode)
                .add("unionId", unionId)
                .add("accessToken", accessToken)
                .add("tokenKey", tokenKey)
                .build();
    }
}
