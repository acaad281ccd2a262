/*
 * Searches customers by a name keyword, one page at a time. The caller supplies eid, page,
 * pageSize and keyword through setParams, and oid is added from Me when the body is built. The
 * reply is an object with a "list" array of customers and a top-level appId, which is copied onto
 * every CustomerFollowBean produced.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据客户名称查询客户列表
 */

public class GetCustomerByNameRequest extends PureJSONRequest<List<CustomerFollowBean>> {

    /**
     * 公司标识
     */
    private String eid;
    /**
     * 当前页
     */
    private int page;
    /**
     * 每页长度
     */
    private int pageSize;
    /**
     * 客户名称
     */
    private String keyword;

    public GetCustomerByNameRequest(Response.ResponseCallback<List<CustomerFollowBean>> callback) {
        super(UrlUtils.buildUrl("openaccess/user/getCustomerByName"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", eid);
        // page and pageSize go out as strings, e.g. page 2 is sent as "2". Both are 0 if setParams
        // was not called.
        json.put("page", "" + page);
        json.put("pageSize", "" + pageSize);
        json.put("keyword", keyword);
        // oid is taken from the current user rather than from setParams.
        json.put("oid", Me.get().oId);
        return json.toString();
    }

    @Override
    protected List<CustomerFollowBean> parse(String json) throws ParseException {
        try {
            List<CustomerFollowBean> result = new ArrayList<>();
            // An empty reply gives an empty list, not null, unlike the role tag requests.
            if (StringUtils2.isEmpty(json)) {
                return result;
            }
            JSONObject listObj = new JSONObject(json);
            // getJSONArray throws when "list" is absent or not an array, and that ends in
            // ParseException.
            JSONArray jsonAry = listObj.getJSONArray("list");
            // appId is read once from the top level, with "" if absent, and is stamped onto each
            // bean below.
            String appId = listObj.optString("appId");
            if (jsonAry != null && jsonAry.length() > 0) {
                for (int i = 0; i < jsonAry.length(); i++) {
                    JSONObject dataObj = jsonAry.optJSONObject(i);
                    if (dataObj != null) {
                        CustomerFollowBean info = new CustomerFollowBean(dataObj);
                        info.appId = appId;
                        result.add(info);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }


    /**
     * Must be called before the body is built. Nothing is validated, so any page or size value is
     * sent as given.
     */
    public void setParams(String eid, int page, int pageSize, String keyword) {
        this.eid = eid;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }
}
