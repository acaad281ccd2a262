/*
 * Fetches edition data for one eid. The constructor's eid is the only field in the JSON payload,
 * and parse copies seven fields of the response object into an EditionType. Only a body that is
 * not a JSON object causes a ParseException; a missing field falls back to a default.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEditionTypeRequest extends PureJSONRequest<GetEditionTypeRequest.EditionType> {
    private String eid;

    public GetEditionTypeRequest(String eid, Response.ResponseCallback<EditionType> callback) {
        super(UrlUtils.buildUrl("/openaccess/network/getEditionType"), callback);
        this.eid = eid;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", eid);
        return jsonObject.toString();
    }

    @Override
    protected EditionType parse(String s) throws ParseException {
        EditionType editionType = new EditionType();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optString gives "" for a missing key and optInt gives 0, so a reply without
            // teamPersonNum yields teamPersonNum 0 rather than an error.
            editionType.version = jsonObject.optString("ver");
            editionType.versionName = jsonObject.optString("verName");
            editionType.packageId = jsonObject.optString("packageId");
            editionType.teamPersonNum = jsonObject.optInt("teamPersonNum");
            editionType.serverDate = jsonObject.optString("serverDate");
            editionType.beginTime = jsonObject.optString("beginTime");
            editionType.endTime = jsonObject.optString("endTime");
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return editionType;
    }

    public class EditionType {
        /**
         * This is filled from the response's ver field, and versionName comes from verName; the
         * other fields come from keys with their own names.
         */
        public String version;
        public String versionName;
        public String packageId;
        public int teamPersonNum;
        public String serverDate;
        public String beginTime;
        public String endTime;
    }

}
