package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the signature a web page gives for the JS bridge; the reply is the ticket the page gets back.
 */
public class CheckTicketRequest extends PureJSONRequest<String> {
    private String appid;
    private String noncestr;
    private String signature;
    private String timestamp;
    private String url;

    public CheckTicketRequest(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/lightapp/checkTicket"), callback);
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("appid", appid);
        object.putOpt("noncestr", noncestr);
        object.putOpt("signature", signature);
        object.putOpt("timestamp", timestamp);
        object.putOpt("url", url);
        return object.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
