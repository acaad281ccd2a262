package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the phone account keyed by openId. It sends the same headers and body shape as the
 * token-keyed variant.
 */
public class UpdatePhoneAccountAppKeyRequest extends PureJSONRequest<Void> {
    private String openId;
    private String phone;
    private String checkCode;
    private String isCheckBind;

    public UpdatePhoneAccountAppKeyRequest(Response.ResponseCallback<Void> listener) {
        super(UrlUtils.buildUrl("/openaccess/newrest/updatePhoneAccountAppkey"), listener);
    }

    /**
     * Adds the fixed app key and the environment signature to the base headers. Every openaccess
     * request in this package sends both.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    /**
     * Fields left null by a skipped setParams are dropped from the body, not sent as JSON null.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openId", openId);
        jsonObject.put("phone", phone);
        jsonObject.put("checkCode", checkCode);
        jsonObject.put("isCheckBind", isCheckBind);
        return jsonObject.toString();
    }

    /**
     * The reply body is never read, so the callback gets null on success.
     */
    @Override
    protected Void parse(String pureData) throws ParseException {
        return null;
    }

    public void setParams(String openId, String phone, String checkCode, String isCheckBind) {
        this.openId = openId;
        this.phone = phone;
        this.checkCode = checkCode;
        this.isCheckBind = isCheckBind;
    }
}
