/*
 * Fetches the company role tags for the current user's enterprise. The body holds only open_eid,
 * and the reply, a JSON array, becomes a list of CompanyRoleTagInfo. The headers add the fixed
 * appkey and the EnvConfig signature to the base ones.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.domain.CompanyRoleTagInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 token 获取公司角色标签
 */
public class GetCompanyRoleTagByTokenReq extends PureJSONRequest<List<CompanyRoleTagInfo>> {
    public GetCompanyRoleTagByTokenReq(Response.ResponseCallback<List<CompanyRoleTagInfo>> callback) {
        super(UrlUtils.buildUrl("/openaccess/newrest/getCompanyRoleTagByToken"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // open_eid is read from Me when the body is built.
        json.put("eid", Me.get().open_eid);
        return json.toString();
    }

    @Override
    protected List<CompanyRoleTagInfo> parse(String json) throws ParseException {
        try {
            // An empty reply and an empty array both yield null rather than an empty list, so
            // callbacks must handle null.
            if (StringUtils2.isEmpty(json)) {
                return null;
            }
            JSONArray jsonAry = new JSONArray(json);
            if (jsonAry.length() <= 0) {
                return null;
            }
            List<CompanyRoleTagInfo> infoList = new ArrayList<>();
            for (int i = 0; i < jsonAry.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject dataObj = jsonAry.optJSONObject(i);
                if (dataObj != null) {
                    infoList.add(new CompanyRoleTagInfo(dataObj));
                }
            }
            return infoList;
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }

}
