/*
 * Sends an invitation built from a card. setParams must run before the request is sent, because
 * getPureJSON reads the stored fields to build the body. The reply is turned into a JSONObject and
 * handed back as-is, so callers read its keys themselves.
 */
package com.galvonex.request;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.account.login.LoginContact;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteByCardRequest extends PureJSONRequest<JSONObject> {
    private String mInviteType;
    private String mGroupId;
    private String mCrmType;
    private String mCrmCompany;
    private Map<String, String> mPhones;
    private List<LoginContact> mCustomRemark;
    private String mImgId;

    public InviteByCardRequest(Response.ResponseCallback<JSONObject> callback) {
        super(UrlUtils.buildUrl("/openaccess/extcontact/invitebycard"), callback);
    }

    /**
     * Only stores the values; nothing is validated. crmCompany may be null, in which case it is
     * left out of the body.
     */
    public void setParams(String inviteType, String groupId, Map<String, String> phones, List<LoginContact> customRemark, String crmType, @Nullable String crmCompany, String picId) {
        this.mInviteType = inviteType;
        this.mGroupId = groupId;
        this.mPhones = phones;
        this.mCustomRemark = customRemark;
        this.mCrmType = crmType;
        this.mCrmCompany = crmCompany;
        this.mImgId = picId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("invitetype", mInviteType);
        jsonObject.put("groupid", mGroupId);
        if (mPhones != null) {
            // phones and customRemark are sent as JSON strings nested inside the body, not as
            // objects. For example, a map {"a":"1"} becomes "phones":"{\"a\":\"1\"}".
            jsonObject.put("phones", new Gson().toJson(mPhones));
        }

        if (mCustomRemark != null) {
            jsonObject.put("customRemark", new Gson().toJson(mCustomRemark));
        }
        jsonObject.put("crmType", mCrmType);

        if (mCrmCompany != null) {
            jsonObject.put("crmCompany", mCrmCompany);
        }
        if (mImgId != null) {
            jsonObject.put("picId", mImgId);
        }
        return jsonObject.toString();
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String s) throws ParseException {
        JSONObject jsonObject = null;
        try {
            // A body that is not a JSON object is only printed, and parse then returns null
            // instead of raising ParseException.
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
