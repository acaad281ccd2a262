/*
 * Asks the server to create a batch of unverified external users described by userStr and returns
 * the ids it reports, wrapped in ExtIdListInfo. setUserStr and setCreateSpace supply the body
 * fields. The context user and person ids are read from Me at the moment the body is built. The
 * headers add the fixed appkey and the EnvConfig signature.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.data.ExtIdListInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateBatchUnverifiedUserRequest extends PureJSONRequest<ExtIdListInfo> {

    private String userStr;
    private int createSpace;
    private String ctxUserId;
    private String ctxPersonId;

    public CreateBatchUnverifiedUserRequest(Response.ResponseCallback<ExtIdListInfo> callback) {
        super(UrlUtils.createServerUrl("openaccess/newrest/createbatchunverifieduserext"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", EnvConfig.headerSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("userStr",userStr);
        // createSpace stays 0 when setCreateSpace is never called.
        object.put("createSpace",createSpace);
        object.put("ctxUserId", Me.get().getUserId());
        object.put("ctxPersonId", Me.get().id);
        return object.toString();
    }

    @Override
    protected ExtIdListInfo parse(String json) throws ParseException {
        try {
            // Only JSONException is caught, so the reply must be a JSON array; any other exception
            // type from the ExtIdListInfo constructor passes through unwrapped.
            JSONArray jsonArray = new JSONArray(json);
            return new ExtIdListInfo(jsonArray);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public void setCreateSpace(int createSpace) {
        this.createSpace = createSpace;
    }

    public void setUserStr(String userStr) {
        this.userStr = userStr;
    }
}
