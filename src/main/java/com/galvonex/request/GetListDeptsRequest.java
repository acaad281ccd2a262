/*
 * Fetches departments by sending an empty JSON object as the body. Gson then maps the reply,
 * expected to be a top-level JSON array, straight into a list of GroupManagerInfo.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.GroupManagerInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetListDeptsRequest extends PureJSONRequest<GetListDeptsRequest.ListDeptsResult> {

    public GetListDeptsRequest(Response.ResponseCallback<ListDeptsResult> callback) {
        super(UrlUtils.buildApiUrl("openapi/client/v1/msgassist/dept/listDepts.json"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        return json.toString();
    }

    @Override
    protected ListDeptsResult parse(String json) throws ParseException {
        ListDeptsResult mResult = new ListDeptsResult();
        // The anonymous TypeToken subclass carries the generic List<GroupManagerInfo> type to Gson
        // at runtime, which List.class alone cannot. Nothing here catches Gson exceptions, so they
        // are not turned into a ParseException.
        mResult.depts = new Gson().fromJson(json, new TypeToken<List<GroupManagerInfo>>() {
        }.getType());
        return mResult;
    }

    public class ListDeptsResult {
        public List<GroupManagerInfo> depts;
    }
}
