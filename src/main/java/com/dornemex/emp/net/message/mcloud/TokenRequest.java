package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Exchanges the signed-in user's token and secret for a token of the app appkey in networkId.
 */
public class TokenRequest extends Request {

    public String appkey;
    public String token;
    public String tokenSecret;
    public String networkId;
    public String envName;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getToken");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appkey", appkey)
                .add("token", token)
                .add("tokenSecret", tokenSecret)
                .add("networkId", networkId)
                .add("envName", envName)
                .build();
    }
}
