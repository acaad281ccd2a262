package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galvonex.domain.GroupAppList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app panel of a group (its apps and their order).
 */
public class QueryAppConfigByGroupIdV2 extends PureJSONRequest<QueryAppConfigByGroupIdV2.AppConfigResult> {
    private String groupId;
    private String groupType;
    private String groupRange;

    public QueryAppConfigByGroupIdV2(Response.ResponseCallback<QueryAppConfigByGroupIdV2.AppConfigResult> callback) {
        super(UrlUtils.buildUrl("openaccess/lightapp/queryAppConfigByGroupIdV2"), callback);
    }

    public void setParam(String groupId, String groupType, String groupRange) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupRange = groupRange;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("groupId", groupId);
        object.putOpt("groupType", groupType);
        object.putOpt("groupRange", groupRange);
        return object.toString();
    }

    @Override
    protected QueryAppConfigByGroupIdV2.AppConfigResult parse(String data) throws ParseException {
        try {
            AppConfigResult result = new AppConfigResult();
            result.appConfig = new Gson().fromJson(data, GroupAppList.class);
            return result;
        } catch (JsonSyntaxException e) {
            throw new ParseException(e);
        }
    }

    public static class AppConfigResult {
        public GroupAppList appConfig;
    }
}
