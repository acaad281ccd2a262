package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the light app appid how to show the online preview urlParam for the company mid: the ticketed
 * redirect URL and the title bar colour and text.
 */
public class PreviewRequest extends Request {

    private String mid;
    private String appid;
    private String urlParam;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/lightapp/preview");
    }

    @Override
    public Param[] getParams() {
        return Param.with("mid", mid).add("appid", appid).add("urlParam", urlParam).build();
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
