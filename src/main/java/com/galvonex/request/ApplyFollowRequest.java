package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.ApprovalBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks to follow a customer record; the reply says whether it is followed now or waits for an
 * approver.
 */
public class ApplyFollowRequest extends PureJSONRequest<ApprovalBean> {

    private String eid;
    private String oid;
    private String customerId;

    public ApplyFollowRequest(Response.ResponseCallback<ApprovalBean> callback) {
        this("api/crm/customer/applyFollow", callback);
    }

    /** Another request about one customer, sent to path with the same body. */
    protected ApplyFollowRequest(String path, Response.ResponseCallback<ApprovalBean> callback) {
        super(UrlUtils.buildUrl(path), callback);
    }

    public void setParams(String eid, String oid, String customerId) {
        this.eid = eid;
        this.oid = oid;
        this.customerId = customerId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("eid", eid);
        object.putOpt("oid", oid);
        object.putOpt("customerId", customerId);
        return object.toString();
    }

    @Override
    protected ApprovalBean parse(String data) throws ParseException {
        try {
            return new Gson().fromJson(data, ApprovalBean.class);
        } catch (JsonSyntaxException e) {
            throw new ParseException(e);
        }
    }
}
