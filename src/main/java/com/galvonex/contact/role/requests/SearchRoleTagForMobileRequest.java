/*
 * Searches the role tags already created, by keyword, and maps the JSON array reply onto
 * RoleTypeInfo objects. The caller sets keyWord and appIds. eid comes from Me.get().open_eid, and
 * an empty appIds becomes "SYS". There is no getHeaders override here, so only the base-class
 * headers are sent.
 */
package com.galvonex.contact.role.requests;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.domain.RoleTypeInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据关键字 来获取人员已建的标签
 */
public class SearchRoleTagForMobileRequest extends PureJSONRequest<List<RoleTypeInfo>> {
    private String keyWord;
    private String appIds;

    public SearchRoleTagForMobileRequest(Response.ResponseCallback<List<RoleTypeInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/roletag/searchRoleTagForMobile"), callback);
    }

    /**
     * A null keyWord removes the keyWord key from the body, while appIds is always sent because of
     * the "SYS" fallback.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", Me.get().open_eid);
        obj.put("keyWord", keyWord);
        obj.put("appIds", TextUtils.isEmpty(appIds)?"SYS":appIds);
        return obj.toString();
    }

    @Override
    protected List<RoleTypeInfo> parse(String json) throws ParseException {
        try {
            // No matches ([]) give a null result, not an empty list.
            List<RoleTypeInfo> result = null;
            JSONArray arr = new JSONArray(json);
            if (arr.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // A non-object element turns into null and is passed to RoleTypeInfo as null.
                    JSONObject obj = arr.optJSONObject(i);
                    RoleTypeInfo info = new RoleTypeInfo(obj);
                    result.add(info);
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


    public void setAppIds(String appId) {
        this.appIds = appId;
    }
}
