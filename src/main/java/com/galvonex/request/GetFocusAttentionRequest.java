/*
 * Reads whether pushing important messages is switched on for the user. getParams sends
 * name=pushImportantMsg to a getStatus endpoint, and parse copies the pushImportantMsg field of
 * the reply into a FocusAttentionResult.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取是否已开启推送重要通知
 */
public class GetFocusAttentionRequest extends Request<GetFocusAttentionRequest.FocusAttentionResult> {

    public GetFocusAttentionRequest(Response.ResponseCallback<FocusAttentionResult> callback) {
        super(1, callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "pushImportantMsg");
        return params;
    }

    @Override
    protected String initUrl() {
        return UrlUtils.buildLegacyUrl("xuntong/ecLite/convers/user/getStatus.action");
    }

    @Override
    protected FocusAttentionResult parse(String json) throws ParseException {
        // A result object is always returned. Its value is null for an empty body and an empty
        // string when the reply lacks pushImportantMsg.
        FocusAttentionResult mResult = new FocusAttentionResult();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String pushImportantMsg = jsonObject.optString("pushImportantMsg");
                mResult.value = pushImportantMsg;
            } catch (Exception e) {
                throw new ParseException(e);
            }
        }

        return mResult;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing request
     * instance.
     */
    public class FocusAttentionResult {
        public String value;
    }

}
