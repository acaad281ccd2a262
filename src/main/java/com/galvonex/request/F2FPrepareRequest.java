/*
 * Starts the face-to-face flow without a session ID: only the code and location go out. The reply
 * supplies a session ID, the users already present, the creation time and, if assigned, the group
 * creator and group ID. Parsing reads the same fields as the heartbeat reply and is just as
 * lenient: a JSON error is logged and the partly filled result is returned.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F2FPrepareRequest extends PureJSONRequest<F2FPrepareRequest.F2FPrepareResult> {
    private String code;
    private double longitude;
    private double latitude;

    public F2FPrepareRequest(Response.ResponseCallback<F2FPrepareResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v1/groupassist/f2fgroup/prepare"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", this.code);
        jsonObject.put("longitude", this.longitude);
        jsonObject.put("latitude", this.latitude);
        return jsonObject.toString();
    }

    @Override
    protected F2FPrepareResult parse(String jsonString) throws ParseException {
        F2FPrepareResult result = new F2FPrepareResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString gives an empty string rather than null when sessionId is missing.
            result.sessionId = jsonObject.optString("sessionId");
            result.userIds = new ArrayList<String>();
            // A missing or non-array "users" leaves userIds as an empty list; the list is null
            // only when the text itself failed to parse.
            JSONArray jsonArray = jsonObject.optJSONArray("users");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.userIds.add(jsonArray.get(i).toString());
                }
            }

            result.createTime = jsonObject.optLong("createTime");

            // An absent key or a JSON null leaves groupCreator null, and groupId below follows the
            // same rule.
            if (jsonObject.isNull("groupCreator")) {
                result.groupCreator = null;
            } else {
                result.groupCreator = jsonObject.optString("groupCreator");
            }

            if (jsonObject.isNull("groupId")) {
                result.groupId = null;
            } else {
                result.groupId = jsonObject.optString("groupId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setParam(String code, double longitude, double latitude) {
        this.code = code;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public class F2FPrepareResult {
        public String sessionId;
        public List<String> userIds;
        public long createTime;
        public String groupCreator;
        public String groupId;
    }
}
