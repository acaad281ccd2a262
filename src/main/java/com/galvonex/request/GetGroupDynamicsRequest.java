/*
 * Loads the dynamics of one group and turns each entry of the reply's list array into a
 * ChatBannerBean. setParam must supply groupId and lastTime before the body is built. Unlike the
 * other parsers, this one logs JSON errors and never throws them.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.ChatBannerBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 群组动态
public class GetGroupDynamicsRequest extends PureJSONRequest<GetGroupDynamicsRequest.GroupDynamicsResult> {

    private String groupId;
    private long lastTime;

    public GetGroupDynamicsRequest(Response.ResponseCallback<GroupDynamicsResult> callback) {
        super(UrlUtils.buildApiUrl("openapi/client/v1/groupassist/banner/outer/groupDynamics"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        // lastTime is a long and stays 0 unless setParam supplied another value.
        json.put("lastTime", lastTime);
        return json.toString();
    }

    @Override
    protected GroupDynamicsResult parse(String json) throws ParseException {
        GroupDynamicsResult groupDynamicsResult = new GroupDynamicsResult();
        // The list is created first, so callers get an empty list, never null, for an empty body
        // or for a reply without list.
        groupDynamicsResult.dynamics = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return groupDynamicsResult;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray bannersArray = jsonObject.optJSONArray("list");
            if (bannersArray == null) {
                return groupDynamicsResult;
            }
            for (int i = 0; i < bannersArray.length(); i++) {
                JSONObject banner = bannersArray.optJSONObject(i);
                ChatBannerBean chatBannerBean = new ChatBannerBean();
                chatBannerBean.setDynamicType(banner.optString("dynamicType"));
                chatBannerBean.setPersonId(banner.optString("personId"));
                chatBannerBean.setCreateTime(banner.optString("createTime"));
                chatBannerBean.setDeleted(banner.optBoolean("deleted"));
                chatBannerBean.setSourceId(banner.optString("sourceId"));
                // params is kept as its JSON text, and parseParam runs for every bean whether or
                // not params was set.
                if (banner.optJSONObject("params") != null) {
                    chatBannerBean.setParams(banner.optJSONObject("params").toString());
                }
                chatBannerBean.parseParam();
                groupDynamicsResult.dynamics.add(chatBannerBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupDynamicsResult;
    }

    public void setParam(String groupId, long lastTime) {
        this.groupId = groupId;
        this.lastTime = lastTime;
    }

    public class GroupDynamicsResult {
        public List<ChatBannerBean> dynamics;
    }
}
