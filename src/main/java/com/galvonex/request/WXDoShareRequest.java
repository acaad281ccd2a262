package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a group QR code share. The url is sent as a form parameter.
 */
public class WXDoShareRequest extends Request<Void> {
    private String url;

    public WXDoShareRequest(Response.ResponseCallback<Void> listener) {
        // 1 = POST
        super(1, listener);
    }

    /**
     * A null url is still put into the map, so how it is encoded depends on the request base.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        return params;
    }

    @Override
    protected String initUrl() {
        return UrlUtils.buildApiUrl("openapi/client/v1/invite/c/groupQrcode/doShare");
    }

    /**
     * The reply is ignored, and success is signalled with null.
     */
    @Override
    protected Void parse(String pureData) throws ParseException {
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
