/*
 * Looks up one app's details by id. The constructor's id is the only field in the JSON payload,
 * and the whole response object is parsed into a single PortalModel. A body that is not a JSON
 * object, or any exception from PortalModel.parse, is rethrown as a ParseException.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppInfoRequest extends PureJSONRequest<PortalModel> {
    private String appId;

    public GetAppInfoRequest(String appId, Response.ResponseCallback<PortalModel> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/getLightInfo"), callback);
        this.appId = appId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        return jsonObject.toString();
    }

    @Override
    protected PortalModel parse(String s) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(s);
            return PortalModel.parse(jsonObject);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
