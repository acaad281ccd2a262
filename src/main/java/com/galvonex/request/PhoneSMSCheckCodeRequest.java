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
 * Checks the SMS code sent to a phone; a valid code comes back as the check code that the next
 * step (set password, activate) sends.
 */
public class PhoneSMSCheckCodeRequest extends PureJSONRequest<PhoneSMSCheckCodeRequest.ValiCheckCodeResult> {

    private final String phone;
    private final String code;

    public PhoneSMSCheckCodeRequest(String phone, String code, Response.ResponseCallback<ValiCheckCodeResult> callback) {
        super(UrlUtils.createServerUrl("openaccess/newrest/validateCheckCode"), callback);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("phone", phone);
        object.put("checkCode", code);
        return object.toString();
    }

    @Override
    protected ValiCheckCodeResult parse(String data) throws ParseException {
        ValiCheckCodeResult result = new ValiCheckCodeResult();
        if (data == null || data.isEmpty()) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(data);
            result.checkSuccess = object.optBoolean("checkSuccess", object.optBoolean("success"));
            result.checkCode = object.optString("checkCode", null);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return result;
    }

    public static class ValiCheckCodeResult {
        private boolean checkSuccess;
        private String checkCode;

        public boolean isCheckSuccess() {
            return checkSuccess;
        }

        public String getCheckCode() {
            return checkCode;
        }
    }
}
