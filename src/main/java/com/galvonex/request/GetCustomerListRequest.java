/*
 * Fetches one page of customers filtered by a find type. The caller sets eid, oid, page, pageSize
 * and findType through setParams before sending. The reply object's "list" array becomes
 * CustomerFollowBean items, each tagged with the reply's top-level appId.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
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
 * 获取客户列表
 */

public class GetCustomerListRequest extends PureJSONRequest<List<CustomerFollowBean>> {

    /**
     * String values meant for the findType argument of setParams: "my", "follow", "all" or "part".
     */
    public static String FIND_TYPE_MY = "my";
    public static String FIND_TYPE_FOLLOW = "follow";
    public static String FIND_TYPE_ALL = "all";
    public static String FIND_TYPE_PART = "part";
    /**
     * 公司标识
     */
    private String eid;
    /**
     * Unlike GetCustomerByNameRequest, oid comes from the caller, not from Me.
     */
    private String oid;

    /**
     * my=我的
     * follow=跟进
     * all=全部
     * part=部分
     */
    private String findType;

    /**
     * 当前页
     */
    private int page;
    /**
     * 每页长度
     */
    private int pageSize;

    public GetCustomerListRequest(Response.ResponseCallback<List<CustomerFollowBean>> callback) {
        super(UrlUtils.buildUrl("openaccess/user/getCustomerList"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", eid);
        json.put("oid", oid);
        // page and pageSize are sent as strings, e.g. 10 becomes "10".
        json.put("page", String.valueOf(page));
        json.put("pageSize", String.valueOf(pageSize));
        json.put("findType", findType);
        return json.toString();
    }

    @Override
    protected List<CustomerFollowBean> parse(String json) throws ParseException {
        try {
            // There is no empty check. An empty reply fails in the JSONObject constructor and
            // reaches the callback as ParseException, where GetCustomerByNameRequest would return
            // an empty list.
            JSONObject listObj = new JSONObject(json);
            // A missing or non-array "list" also throws and becomes ParseException.
            JSONArray jsonAry = listObj.getJSONArray("list");
            // appId is "" when absent and is copied onto every bean.
            String appId = listObj.optString("appId");
            List<CustomerFollowBean> customerFollowBeanList = new ArrayList<>();
            for (int i = 0; i < jsonAry.length(); i++) {
                JSONObject dataObj = jsonAry.optJSONObject(i);
                if (dataObj != null) {
                    CustomerFollowBean info = new CustomerFollowBean(dataObj);
                    info.appId = appId;
                    customerFollowBeanList.add(info);
                }
            }

            return customerFollowBeanList;
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }

    /**
     * All five values go into the body as given, with no checks.
     */
    public void setParams(String eid, String oid, int page, int pageSize, String findType) {
        this.eid = eid;
        this.oid = oid;
        this.page = page;
        this.pageSize = pageSize;
        this.findType = findType;
    }
}
