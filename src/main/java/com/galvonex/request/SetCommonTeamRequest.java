package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a group the user's common team.
 */
public class SetCommonTeamRequest extends PureJSONRequest<Void> {
    private String groupId;

    public SetCommonTeamRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("openaccess/team/setCommonTeam"), callback);
    }

    public void setParams(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("groupId", groupId);
        return object.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
