/*
 * Public-field record of one customer follow-up, built either from explicit values or from a JSON
 * object whose keys differ from the field names.
 */
package com.galvonex.domain;

import org.json.JSONObject;

public class CustomerFollowBean {
    public String appId;
    public String id;
    public String companyName;
    public String responsiblePersonName;
    /** 跟进状态 */
    public int status;
    /** 用于调起审批界面的，保持统一，目前审批是抄送，审批，跟进都在使用 */
    public String urlParam;

    public CustomerFollowBean(String appId, String id, String companyName,
                              String responsiblePersonName, int status, String urlParam) {
        this.appId = appId;
        this.id = id;
        this.companyName = companyName;
        this.responsiblePersonName = responsiblePersonName;
        this.status = status;
        this.urlParam = urlParam;
    }


    /**
     * Maps customerName to companyName, chargeUserName to responsiblePersonName and followStatus
     * to status. appId is not read, so it stays null on this path, and a missing followStatus
     * gives status 0.
     */
    public CustomerFollowBean(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        companyName = jsonObject.optString("customerName");
        responsiblePersonName = jsonObject.optString("chargeUserName");
        status = jsonObject.optInt("followStatus");
        urlParam = jsonObject.optString("urlParam");
    }
}
