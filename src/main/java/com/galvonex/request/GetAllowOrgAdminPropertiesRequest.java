/*
 * Fetches which person properties an organization administrator may edit and maps the reply onto
 * boolean flags with Gson. The body is an empty JSON object, and the headers add a fixed appkey
 * and a computed signature.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取组织机构管理员可修改的属性
 */

public class GetAllowOrgAdminPropertiesRequest extends PureJSONRequest<GetAllowOrgAdminPropertiesRequest.AllowOrgAdminProperties> {
    public GetAllowOrgAdminPropertiesRequest(Response.ResponseCallback<AllowOrgAdminProperties> callback) {
        super(UrlUtils.getServiceUrl("gateway/openimport/enterprise/getAllowOrgAdminProperties"), callback);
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
        JSONObject obj = new JSONObject();
        return obj.toString();
    }

    @Override
    protected AllowOrgAdminProperties parse(String result) throws ParseException {
        // If Gson throws, a fresh object with every flag false is returned, so an unreadable reply
        // reads as nothing editable instead of an error. Flags missing from a readable reply also
        // stay false.
        try {
            return new Gson().fromJson(result, AllowOrgAdminProperties.class);
        } catch (Exception e) {
            return new AllowOrgAdminProperties();
        }
    }

    /**
     * Gson maps fields by name and no SerializedName is used here, so each flag name must match a
     * reply key exactly.
     */
    public static class AllowOrgAdminProperties implements IProguardKeeper {
        public boolean name;//姓名
        public boolean jobTitle;//职位
        public boolean department;//部门/群组
        public boolean setDirectManager;//直接上级
        public boolean hideUpdatePhone;//更换手机号
        public boolean partTimeJob;//兼职属性
        public boolean gender;//性别
        public boolean quit;//离职(禁用)
    }
}
