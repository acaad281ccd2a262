/*
 * Requests a short invitation link. setParams stores the invite details, getParams turns them into
 * form parameters, and initUrl supplies the endpoint. The JSON reply is wrapped in an
 * AccountCheckResult.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.domain.AccountCheckResult;
import com.melvenix.android.util.ParamEncoder;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRequest extends Request<AccountCheckResult> {

    private String mOpenId;
    private String mEid;
    private String mType;
    private String mSourceType;
    private String mInvitePhone;
    private String mInviteName;
    private String mDynamicParam;

    public void setParams(String openId,String eid,String type,String sourceType,String invitePhone,String inviteName,String dynamicParam){
        this.mOpenId=openId;
        this.mEid=eid;
        this.mType=type;
        this.mSourceType=sourceType;
        this.mInvitePhone=invitePhone;
        this.mInviteName=inviteName;
        this.mDynamicParam=dynamicParam;
    }

    public InviteRequest(Response.ResponseCallback<AccountCheckResult> callback) {
        // No URL is passed here; the endpoint comes from initUrl instead.
        super(0, callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String > map=new HashMap<>();
        // openid, eid and source_type are always put, even when null or empty. type, invite_phone,
        // invite_name and dynamic_param are included only when non-empty.
        map.put("openid",mOpenId);
        map.put("eid",mEid);
        if(!TextUtils.isEmpty(mType)){
            map.put("type",mType);
        }
        map.put("source_type",mSourceType);
        if(!TextUtils.isEmpty(mInvitePhone)){
            map.put("invite_phone",mInvitePhone);
        }
        if(!TextUtils.isEmpty(mInviteName)){
            map.put("invite_name",mInviteName);
        }
        if(!TextUtils.isEmpty(mDynamicParam)){
            // dynamic_param goes through ParamEncoder.encode before being sent; the other values
            // are sent as given.
            map.put("dynamic_param", ParamEncoder.encode(mDynamicParam));
        }
        // The platform value is the same for every request.
        map.put("platform","Android");
        return map;
    }

    @Override
    protected String initUrl() {
        return UrlUtils.buildServerUrl("/snsapi/invite/getShortLink.json");
    }

    @Override
    protected AccountCheckResult parse(String rawStr) throws ParseException {
        AccountCheckResult result = null;
        try {
            JSONObject jsonObj = new JSONObject(rawStr);

            result = new AccountCheckResult(jsonObj);
        } catch (JSONException e) {
            // Malformed JSON is reported as ParseException, unlike the requests here that swallow
            // it and return null.
            throw new ParseException(e);
        }
        return result;
    }
}
