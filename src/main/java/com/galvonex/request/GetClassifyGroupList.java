/*
 * Lists the groups filed under one classification, and sends an updateTime when one is set.
 * setParam must run first. parse tags every returned group with the classifyId stored by that
 * call. It fills two parallel lists, one of entities and one of their group ids, in reply order.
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

public class GetClassifyGroupList extends PureJSONRequest<GetClassifyGroupList.ClassifyGroupResult> {


    private String classifyId;

    /**
     * Zero means unset, and getPureJSON then leaves updateTime out of the body.
     */
    private long updateTime;


    public GetClassifyGroupList(Response.ResponseCallback<ClassifyGroupResult> callback) {
        super(UrlUtils.getServiceUrl("openapi/client/v1/groupassist/classify/listGroupByClassify"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("classifyId", classifyId);
        if (updateTime != 0)
            obj.put("updateTime", updateTime);
        return obj.toString();
    }

    @Override
    protected ClassifyGroupResult parse(String result) throws ParseException {
        ClassifyGroupResult backObj = new ClassifyGroupResult();
        // The lists are created before parsing, so callers get non-null lists even when the reply
        // cannot be parsed.
        backObj.groups = new ArrayList<>();
        backObj.classifyId = classifyId;
        backObj.groupIds = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(result);
            JSONArray array = responseObj.optJSONArray("list");
            // When "list" is absent, array is null and the result is left with empty lists.
            for (int i = 0; array != null && i < array.length(); i++) {
                GroupClassifyEntity item = new GroupClassifyEntity();
                // The id is the requested classifyId, not a value taken from the reply.
                item.id = classifyId;
                item.groupId = array.optJSONObject(i).optString("groupId");
                backObj.groupIds.add(item.groupId);
                backObj.groups.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backObj;
    }

    public void setParam(String classifyId, long updateTime) {
        this.classifyId = classifyId;
        this.updateTime = updateTime;
    }

    public class ClassifyGroupResult {

        public List<GroupClassifyEntity> groups;

        public List<String> groupIds;

        public String classifyId;

    }
}
