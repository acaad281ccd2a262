/*
 * Sends a periodic face-to-face group heartbeat with session ID, code and location, and reads back
 * the session's current state: its ID, the user IDs present, the creation time and, once assigned,
 * the group creator and group ID. Callers fill the body through setParam. Parsing is lenient: a
 * JSON error is logged, and whatever fields were filled before it are returned.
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

public class F2FHeartbeatRequest extends PureJSONRequest<F2FHeartbeatRequest.F2FHeartbeatResult> {
    private String sessionId;
    private String code;
    private double longitude;
    private double latitude;

    public F2FHeartbeatRequest(Response.ResponseCallback<F2FHeartbeatResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v1/groupassist/f2fgroup/heartbeat"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionId", this.sessionId);
        jsonObject.put("code", this.code);
        jsonObject.put("longitude", this.longitude);
        jsonObject.put("latitude", this.latitude);
        return jsonObject.toString();
    }

    @Override
    protected F2FHeartbeatResult parse(String jsonString) throws ParseException {
        F2FHeartbeatResult result = new F2FHeartbeatResult();
        try {
            // If the text is not valid JSON this throws before userIds is assigned, so the
            // returned result has userIds null and every other field at its default.
            JSONObject jsonObject = new JSONObject(jsonString);
            result.sessionId = jsonObject.optString("sessionId");
            result.userIds = new ArrayList<String>();
            JSONArray jsonArray = jsonObject.optJSONArray("users");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned into a string, so a numeric ID such as 42 is stored
                    // as "42".
                    result.userIds.add(jsonArray.get(i).toString());
                }
            }

            // A missing createTime gives 0.
            result.createTime = jsonObject.optLong("createTime");

            // isNull is true both for an absent key and for a JSON null, and either case leaves
            // the field null instead of taking a value from optString; groupId below follows the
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

    public void setParam(String sessionId, String code, double longitude, double latitude) {
        this.sessionId = sessionId;
        this.code = code;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public class F2FHeartbeatResult {
        public String sessionId;
        public List<String> userIds;
        public long createTime;
        public String groupCreator;
        public String groupId;
    }
}
