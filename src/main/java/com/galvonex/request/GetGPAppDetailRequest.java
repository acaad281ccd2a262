/*
 * Fetches details of group apps for the current user's company. getPureJSON sends the user's open
 * eid, a subType, and the groupAppFIDs string set through setParam. parse maps each appList entry
 * to a GroupAppInfo and wraps the list in a GPAppDetailResult.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.domain.GroupAppInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取GP应用详情
 */
public class GetGPAppDetailRequest extends PureJSONRequest<GetGPAppDetailRequest.GPAppDetailResult> {

    private String groupAppFIDs;

    public GetGPAppDetailRequest(Response.ResponseCallback<GPAppDetailResult> callback) {
        super(UrlUtils.buildApiUrl("openaccess/groupAppRest/getGPAppDetail"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", Me.get().open_eid);
        String subType = Me.get().subType;
        // subType is SPACE in personal space. Otherwise it is the user's own subType, or COMPANY
        // when that is null or empty; for example, a company user with subType "" sends COMPANY.
        if (UserSettings.isPersonalSpace()) {
            json.put("subType", "SPACE");//个人版
        } else {
            json.put("subType", TextUtils.isEmpty(subType) ? "COMPANY" : subType);
        }
        // The string is sent unchanged. If setParam was never called it is null, and org.json then
        // leaves the key out.
        json.put("groupAppFIDs", groupAppFIDs);
        return json.toString();
    }

    @Override
    protected GPAppDetailResult parse(String json) throws ParseException {
        GPAppDetailResult gpAppDetail = new GPAppDetailResult();
        try {
            // getJSONArray makes appList mandatory. A reply without it, or with an entry that is
            // not an object, fails and is rethrown as a ParseException.
            JSONArray appList = new JSONObject(json).getJSONArray("appList");
            List<GroupAppInfo> mAppList = new ArrayList<>();
            for (int i = 0; i < appList.length(); i++) {
                GroupAppInfo groupAppInfo = new GroupAppInfo();
                JSONObject info = appList.getJSONObject(i);
                // Missing string fields become empty strings, and missing numeric fields become 0.
                groupAppInfo.setAppName(info.optString("appName"));
                groupAppInfo.setAppType(info.optInt("appType"));
                groupAppInfo.setAppUrl(info.optString("appUrl"));
                groupAppInfo.setIconUrl(info.optString("iconUrl"));
                groupAppInfo.setGroupType(info.optInt("groupType"));
                groupAppInfo.setGroupRange(info.optInt("groupRange"));
                groupAppInfo.setIsEnableDel(info.optInt("isEnableDel"));
                groupAppInfo.setGroupAppFID(info.optString("groupAppFID"));
                groupAppInfo.setIsGlobal(info.optInt("isGlobal"));
                groupAppInfo.setUpdateTimeStamp(info.optString("updateTimeStamp"));
                groupAppInfo.setRedTimeStamp(info.optString("redTimeStamp"));
                mAppList.add(groupAppInfo);
            }
            gpAppDetail.appList = mAppList;
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return gpAppDetail;
    }

    /**
     * Stores the string exactly as passed, with no splitting or checks.
     */
    public void setParam(String groupAppFIDs) {
        this.groupAppFIDs = groupAppFIDs;
    }

    public class GPAppDetailResult {
        public List<GroupAppInfo> appList;
    }
}
