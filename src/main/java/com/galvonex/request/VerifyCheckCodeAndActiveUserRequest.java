package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.network.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies an SMS code and activates the user, returning the login result handled by the base
 * class.
 */
public class VerifyCheckCodeAndActiveUserRequest extends BaseLoginRequest {
    public String phone;
    public String checkCode;

    public VerifyCheckCodeAndActiveUserRequest(boolean keepSms, final Response.ResponseCallback<LoginResult> listener) {
        // keepSms picks between two endpoint variants. Both take the same body.
        super(UrlUtils.buildApiUrl(keepSms ? "/openaccess/newrest/verifyCheckCodeAndActiveUserKeepSms" : "/openaccess/newrest/verifyCheckCodeAndActiveUser"), listener);
    }

    /**
     * Adds the fixed app key and the signature to whatever headers the login base supplies.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers =  super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    /**
     * Only the phone and the code are sent. Null fields are dropped from the body.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("checkCode", checkCode);
        return jsonObject.toString();
    }

    public void setParams(String phone, String checkCode){
        this.phone = phone;
        this.checkCode = checkCode;
    }
}
