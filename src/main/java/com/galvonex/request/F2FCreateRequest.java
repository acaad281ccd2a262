/*
 * Posts a session ID, a code and the device's longitude and latitude to create a face-to-face
 * group, then turns the reply's "group" object into a Group. Callers set all four values with
 * setParam before the body is built. Parsing uses a Gson instance with custom deserializers
 * registered for Group and RecMessageItem, so those types are decoded by the adapters rather than
 * by Gson's default field mapping.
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

public class F2FCreateRequest extends PureJSONRequest<F2FCreateRequest.F2FCreateResult> {
    private String sessionId;
    private String code;
    private double longitude;
    private double latitude;

    public F2FCreateRequest(Response.ResponseCallback<F2FCreateResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v1/groupassist/f2fgroup/create"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionId", this.sessionId);
        jsonObject.put("code", this.code);
        // The coordinates are primitive doubles, so they are always written, as 0.0 if setParam
        // was skipped, while unset strings drop out of the body.
        jsonObject.put("longitude", this.longitude);
        jsonObject.put("latitude", this.latitude);
        return jsonObject.toString();
    }

    @Override
    protected F2FCreateResult parse(String jsonString) throws ParseException {
        F2FCreateResult result = new F2FCreateResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Group.class, new GroupDeserializer());
            builder.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializer());
            Gson gson = builder.create();
            // optJSONObject returns null when "group" is absent or not an object. The toString
            // call then throws, the catch below logs it, and the result comes back with group
            // null, so callers must check that field.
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

    public class F2FCreateResult {
        public Group group;
    }
}
