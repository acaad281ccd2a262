/*
 * Fetches the list of group classifications and maps each one into a GroupClassifyEntity. The body
 * is an empty JSON object. parse reads the "list" array from the reply object and copies id, name,
 * count, order and the recommend flag for each entry.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassifyTypeListRequest extends PureJSONRequest<GetClassifyTypeListRequest.ClassifyTypeResult> {

    public GetClassifyTypeListRequest(Response.ResponseCallback<ClassifyTypeResult> callback) {
        super(UrlUtils.getServiceUrl("openapi/client/v1/groupassist/classify/listClassify"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        return obj.toString();
    }

    @Override
    protected ClassifyTypeResult parse(String result) throws ParseException {
        ClassifyTypeResult backObj = new ClassifyTypeResult();
        // Created up front so classifies is never null, even when the reply cannot be parsed.
        backObj.classifies = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(result);
            JSONArray array = responseObj.getJSONArray("list");
            // When "list" is absent or not an array, getJSONArray throws a JSONException, which
            // the catch below handles.
            for (int i = 0; i < array.length(); i++) {
                GroupClassifyEntity item = new GroupClassifyEntity();
                item.id = array.optJSONObject(i).optString("classifyId");
                item.name = array.optJSONObject(i).optString("classifyName");
                // When a key is missing, optInt gives 0, optBoolean gives false and the text
                // fields fall back to an empty string.
                item.count = array.optJSONObject(i).optInt("count");
                item.order = array.optJSONObject(i).optInt("order");
                item.recommend = array.optJSONObject(i).optBoolean("recommend");
                backObj.classifies.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backObj;
    }

    public class ClassifyTypeResult {


        public List<GroupClassifyEntity> classifies;

    }
}
