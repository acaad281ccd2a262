package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

/**
 * Asks, for each of the user's ids in its companies, whether that company has news since
 * updateTime.
 */
public class CompanyListRequest extends Request {

    private JSONArray userIds;
    private String updateTime;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/companyList.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("userIds", userIds == null ? "[]" : userIds.toString())
                .add("updateTime", updateTime)
                .build();
    }

    public void setUserIds(JSONArray userIds) {
        this.userIds = userIds;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
