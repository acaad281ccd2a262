package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Resolves the menu URL urlParam of the light app appid for company mid.
 */
public class LightAppUrlRequest extends Request {

    private String mid;
    private String appid;
    private String urlParam;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/lightapp/url");
    }

    @Override
    public Param[] getParams() {
        return Param.with("mid", mid)
                .add("appid", appid)
                .add("urlParam", urlParam)
                .build();
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }
}
