/*
 * Fetches a cover from a cloudwork endpoint and parses the JSON reply into a single HeadCaseBean.
 * Callers set networkSubType directly and erpId and erpRoleId through setters. getParams reads
 * these fields, so they must be set before it runs, and each one is sent only when it is
 * non-empty.
 */
package com.galvonex.request.lightapp;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.domain.HeadCaseBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 封面请求
 */
public class HeadCaseRequest extends Request<HeadCaseBean> {

    /**
     * This field and the two below start as null, which leaves their parameters out of the
     * request.
     */
    public String networkSubType = null;
    private String erpId = null;
    private String erpRoleId = null;

    public HeadCaseRequest(Response.ResponseCallback<HeadCaseBean> success) {
        super(1, UrlUtils.buildUrl("/cloudwork/soulsoother/rand"), success);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Copying the parent headers first keeps the standard ones, and the user id put afterwards
        // replaces any entry of the same name among them.
        headers.putAll(super.getHeaders());
        headers.put("X-Requested-userId", Me.get().userId);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so an unset field adds no key rather than an
        // empty value.
        if(!TextUtils.isEmpty(networkSubType)){
            params.put("networkSubType",networkSubType);
        }

        if(!TextUtils.isEmpty(erpId)){
            params.put("erpId",erpId);
        }
        if(!TextUtils.isEmpty(erpRoleId)){
            params.put("erpRoleId",erpRoleId);
        }

        return params;
    }

    @Override
    protected boolean needOpenTokenInHeader() {
        return true;
    }

    @Override
    protected HeadCaseBean parse(String response) throws ParseException {
        return JsonHelper.getGson().fromJson(response, HeadCaseBean.class);
    }

    public void setErpId(String erpId) {
        this.erpId = erpId;
    }

    public void setErpRoleId(String erpRoleId) {
        this.erpRoleId = erpRoleId;
    }
}
