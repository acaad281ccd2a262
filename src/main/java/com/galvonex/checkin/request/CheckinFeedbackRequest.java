/*
 * Posts a check-in feedback form with a type, content, sign id and optional photo id to the
 * attendance-feedback-form endpoint, and returns the reply as a JSONObject. setParams must run
 * before getParams, and malformed replies become a ParseException.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinFeedbackRequest extends Request<JSONObject>{
    private String feedbackType;
    private String feedbackContent;
    private String signId;
    private String photoId;
    public CheckinFeedbackRequest(Response.ResponseCallback<JSONObject> callback) {
        super(1, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/attendance-feedback-form.json"), callback);
    }

    @Override
    protected JSONObject parse(String rawData) throws ParseException {
        try {
            return new JSONObject(rawData);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("feedbackType", feedbackType);
        params.put("feedbackContent", feedbackContent);
        params.put("signId", signId);
        // Only the photo id is left out when null. The other three keys are put even with null
        // values.
        if (photoId != null) {
            params.put("photoId", photoId);
        }
        return params;
    }

    public void setParams(String feedbackType,
                          String feedbackContent,
                          String signId,
                          String photoId){
        this.feedbackType = feedbackType;
        this.feedbackContent = feedbackContent;
        this.signId = signId;
        this.photoId = photoId;
    }
}
