package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * data: [{userId, needSync, refreshParam}, ...], kept by userId.
 */
public class CompanyListResponse extends BaseJsonResponse {

    private final Map<String, CompanyInfo> companyMap = new HashMap<>();

    public static class CompanyInfo {
        public String userId;
        public boolean needSync;
        public String refreshParam;
    }

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray data = o.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            CompanyInfo info = new CompanyInfo();
            info.userId = item.optString("userId");
            info.needSync = item.optBoolean("needSync");
            info.refreshParam = item.optString("refreshParam", null);
            companyMap.put(info.userId, info);
        }
    }

    public Map<String, CompanyInfo> getCompanyMap() {
        return companyMap;
    }
}
