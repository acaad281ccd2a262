/*
 * Requests the attendance set to edit from the findAttendSet4Edit endpoint, sending the id given
 * to setParams as "attendSetId". The reply is turned into a CheckPointInfo.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.CheckPointInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckinFindPoint4EditRequest extends Request<CheckPointInfo> {
    private String attendSetId;

    public CheckinFindPoint4EditRequest(Response.ResponseCallback<CheckPointInfo> callback) {
        super(1, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/findAttendSet4Edit.json"), callback);
    }

    @Override
    protected CheckPointInfo parse(String rawData) throws ParseException {
        try {
            // Any exception, whether from malformed JSON or from the CheckPointInfo constructor,
            // is wrapped in a ParseException.
            JSONObject result = new JSONObject(rawData);
            return new CheckPointInfo(result);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("attendSetId", attendSetId);

        return params;
    }


    public void setParams(String attendSetId) {
        this.attendSetId = attendSetId;
    }
}
