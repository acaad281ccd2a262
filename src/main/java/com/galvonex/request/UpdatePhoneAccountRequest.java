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
 * Changes the phone account identified by a token rather than an openId.
 */
public class UpdatePhoneAccountRequest extends PureJSONRequest<Void> {
    private String token;
    private String phone;
    private String checkCode;
    private String isCheckBind;

    public UpdatePhoneAccountRequest(Response.ResponseCallback<Void> listener) {
        super(UrlUtils.buildUrl("/openaccess/user/phoneupdate/updatePhoneAccount"), listener);
    }

    /**
     * The fixed app key and the environment signature are added on top of the base headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    /**
     * isCheckBind is sent as a string, exactly as the caller passes it.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("phone", phone);
        jsonObject.put("checkCode", checkCode);
        jsonObject.put("isCheckBind", isCheckBind);
        return jsonObject.toString();
    }

    /**
     * The reply is ignored, so the callback only reports success or failure.
     */
    @Override
    protected Void parse(String pureData) throws ParseException {
        return null;
    }

    public void setParams(String token, String phone, String checkCode, String isCheckBind) {
        this.token = token;
        this.phone = phone;
        this.checkCode = checkCode;
        this.isCheckBind = isCheckBind;
    }
}
