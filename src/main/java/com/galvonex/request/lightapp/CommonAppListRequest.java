/*
 * Requests the user's list of common apps from a card API endpoint and turns the JSON reply into a
 * list of CommonAppBean. The request parameters are read from the current Me profile each time
 * getParams is called, and the request asks for an open token in its header.
 */
package com.galvonex.request.lightapp;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.domain.CommonAppBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取常用应用列表的接口请求
 */
public class CommonAppListRequest extends Request<List<CommonAppBean>> {
    public CommonAppListRequest(Response.ResponseCallback<List<CommonAppBean>> success) {
        super(1, UrlUtils.buildUrl("/cardapi/third/v1/appservice/comApp/getComAppList"), success);
    }

    @Override
    protected boolean needOpenTokenInHeader() {
        return true;
    }

    @Override
    protected List<CommonAppBean> parse(String resultStr) throws ParseException {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which a
        // plain List.class could not, so Gson builds CommonAppBean objects rather than untyped
        // maps.
        List<CommonAppBean> resultBean = JsonHelper.getGson().fromJson(resultStr,
                new TypeToken<ArrayList<CommonAppBean>>() {
                }.getType());
        return resultBean;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("oid", Me.get().oId);
        params.put("eid", Me.get().open_eid);
        params.put("erpId", Me.get().erpId);
        params.put("erpRoleId", Me.get().erpRoleId);
        // networkSubType is sent only in personal space, and an empty subType falls back to SPACE,
        // so a null or "" subType sends SPACE while "ABC" is sent unchanged.
        if (UserSettings.isPersonalSpace()) {
            String networkSubType = TextUtils.isEmpty(Me.get().subType) ? "SPACE" : Me.get().subType;
            params.put("networkSubType", networkSubType);
        }
        return params;
    }
}
