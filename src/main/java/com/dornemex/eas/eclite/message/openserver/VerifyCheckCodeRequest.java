/*
 * Builds the request that sends a phone number and its check code to the check-code verification
 * endpoint. The same two values go into the JSON body and the parameter list, and fixed app-key
 * and signature headers are attached.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonRequest;
import com.dornemex.eas.eclite.support.net.KeyValue;
import com.galvonex.config.EnvConfig;

import org.json.JSONObject;

public class VerifyCheckCodeRequest extends BaseJsonRequest {

    public String checkCode;
    public String phone;

    /**
     * JSONObject.put removes the key when given null, so a field left unset is simply absent from
     * the body.
     */
    @Override
    public JSONObject toJson() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        obj.put("checkCode", checkCode);

        return obj;
    }

    @Override
    public void initUrl() {
        this.setUrlInfo(3, "openaccess/newrest/verifyCheckCodeOnly");
    }

    @Override
    public boolean isJsonRequest() {
        return true;
    }

    @Override
    public KeyValue[] getHeaders() {
        // The app key is a fixed literal, while the signature is read from EnvConfig each time the
        // headers are built.
        return KeyValue.of("appkey", "eHVudG9uZw")
                .add("signature", EnvConfig.headerSignature())
                .toArray();
    }

    @Override
    public KeyValue[] getParams() {
        return KeyValue.of("phone", phone)
                .add("checkCode", checkCode)
                .toArray();
    }
}
