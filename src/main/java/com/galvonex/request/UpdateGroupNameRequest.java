package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a group. The body is sent as raw JSON, and the reply body is ignored.
 */
public class UpdateGroupNameRequest extends PureJSONRequest<UpdateGroupNameRequest.UpdateGroupNameResult> {
    private String groupId;
    private String groupName;

    public UpdateGroupNameRequest(Response.ResponseCallback<UpdateGroupNameResult> listener) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/updateGroupName.action"), listener);
    }

    /**
     * setParam must run first. Unset fields are null, and org.json drops null values, so the key
     * is left out of the body.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        jsonObject.put("name", groupName);
        return jsonObject.toString();
    }

    /**
     * Any reply that gets here counts as success. The result carries no data and exists only to
     * fire the callback.
     */
    @Override
    protected UpdateGroupNameResult parse(String pureData) throws ParseException {
        return new UpdateGroupNameResult();
    }

    public void setParam(String groupId, String groupName){
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public class UpdateGroupNameResult{

    }
}
