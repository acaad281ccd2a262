/*
 * Joins an existing face-to-face group. The session ID, code and location set by setParam go out
 * as one JSON object, and the reply's "group" object is decoded into a Group. Gson is built on
 * each parse with the Group and RecMessageItem deserializers registered, so those types are
 * decoded by the adapters and not by default field mapping.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.deserializer.GroupDeserializer;
import com.dornemex.eas.eclite.model.deserializer.RecMessageItemDeserializer;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class F2FJoinRequest extends PureJSONRequest<F2FJoinRequest.F2FJoinResult> {
    private String sessionId;
    private String code;
    private double longitude;
    private double latitude;

    public F2FJoinRequest(Response.ResponseCallback<F2FJoinResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v1/groupassist/f2fgroup/join"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Unset strings drop out of the body, while the two doubles are always written, as 0.0 if
        // setParam was not called.
        jsonObject.put("sessionId", this.sessionId);
        jsonObject.put("code", this.code);
        jsonObject.put("longitude", this.longitude);
        jsonObject.put("latitude", this.latitude);
        return jsonObject.toString();
    }

    @Override
    protected F2FJoinResult parse(String jsonString) throws ParseException {
        F2FJoinResult result = new F2FJoinResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Group.class, new GroupDeserializer());
            builder.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializer());
            Gson gson = builder.create();
            // Any failure here, including a missing "group" whose null then throws on toString, is
            // caught and logged, and the result comes back with group null.
            result.group = gson.fromJson(jsonObject.optJSONObject("group").toString(), Group.class);
        } catch (Exception e) {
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

    public class F2FJoinResult {
        public Group group;
    }
}
