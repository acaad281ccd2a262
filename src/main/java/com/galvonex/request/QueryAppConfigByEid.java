package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvonex.domain.GroupAppInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the company's app list.
 */
public class QueryAppConfigByEid extends PureJSONRequest<QueryAppConfigByEid.AppListResult> {

    public QueryAppConfigByEid(Response.ResponseCallback<QueryAppConfigByEid.AppListResult> callback) {
        super(UrlUtils.buildUrl("openaccess/lightapp/queryAppConfigByEid"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    protected QueryAppConfigByEid.AppListResult parse(String data) throws ParseException {
        try {
            AppListResult result = new AppListResult();
            JSONObject object = new JSONObject(data);
            String list = object.has("appList") ? object.optJSONArray("appList").toString() : "[]";
            result.appList = new Gson().fromJson(list, new TypeToken<List<GroupAppInfo>>() {
            }.getType());
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public static class AppListResult {
        public List<GroupAppInfo> appList;
    }
}
