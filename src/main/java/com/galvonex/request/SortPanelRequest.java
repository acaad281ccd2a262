package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the order of a group's app panel (app ids joined by commas).
 */
public class SortPanelRequest extends PureJSONRequest<SortPanelRequest.SortPanelResult> {
    private String groupId;
    private String groupType;
    private String groupRange;
    private String appIds;

    public SortPanelRequest(Response.ResponseCallback<SortPanelRequest.SortPanelResult> callback) {
        super(UrlUtils.buildUrl("openaccess/lightapp/sortPanel"), callback);
    }

    public void setParam(String groupId, String groupType, String groupRange, String appIds) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupRange = groupRange;
        this.appIds = appIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("groupId", groupId);
        object.putOpt("groupType", groupType);
        object.putOpt("groupRange", groupRange);
        object.putOpt("appIds", appIds);
        return object.toString();
    }

    @Override
    protected SortPanelRequest.SortPanelResult parse(String data) throws ParseException {
        return new SortPanelResult();
    }

    public static class SortPanelResult {
    }
}
