package com.galvonex.search.groupchat.model.remote;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the search service which group result the user opened for which words (its place in the
 * list), so later searches rank it.
 */
public class GroupSelectReportRequest extends PureJSONRequest<Void> {

    public String criteria;
    public String userId;
    public String groupId;
    public int index;

    public GroupSelectReportRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/v2/group/searchReport.action"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("criteria", criteria);
        object.putOpt("userId", userId);
        object.putOpt("groupId", groupId);
        object.put("index", index);
        return object.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
