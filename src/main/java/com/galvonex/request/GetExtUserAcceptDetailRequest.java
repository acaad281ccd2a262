/*
 * Asks the server for the acceptance details of one external user and turns the JSON reply into an
 * ExtUserAcceptInfo. The caller sets userId before the request runs, because getPureJSON reads it
 * to build the body. getHeaders adds an appkey and a signature to the inherited headers. parse
 * returns a status plus a list of message details, and any failure during parsing is rethrown as a
 * ParseException.
 */
package com.galvonex.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.domain.ExtUserAcceptDetail;
import com.galvonex.domain.ExtUserAcceptInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取外部联系人的接受详情
 */
public class GetExtUserAcceptDetailRequest extends PureJSONRequest<ExtUserAcceptInfo> {
    private String userId;

    public GetExtUserAcceptDetailRequest(Response.ResponseCallback<ExtUserAcceptInfo> callback) {
        super(UrlUtils.buildApiUrl("openaccess/extcontact/getExtUserAcceptDetail"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        // EnvConfig computes the signature again on every call to getHeaders, and this request
        // does not keep it.
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // With org.json, putting a null value removes the key, so an unset userId sends an empty
        // object.
        json.put("userId", userId);
        return json.toString();
    }

    @Override
    protected ExtUserAcceptInfo parse(String json) throws ParseException {
        // This stays null when the body is empty, so callers get null instead of an empty info
        // object.
        ExtUserAcceptInfo extUserAcceptInfo = null;
        try {
            if (!StringUtils2.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                extUserAcceptInfo = new ExtUserAcceptInfo();
                // optInt yields 0 when status is absent or is not numeric.
                extUserAcceptInfo.setStatus(jsonObject.optInt("status"));
                JSONArray msgListObjs = jsonObject.optJSONArray("msgList");
                // The list stays null, not empty, when msgList is missing or has no entries; for
                // example, {"status":1} gives status 1 and a null list.
                List<ExtUserAcceptDetail> extUserAcceptDetailList = null;
                if (msgListObjs != null && msgListObjs.length() > 0) {
                    extUserAcceptDetailList = new ArrayList<>();
                    for (int i = 0; i < msgListObjs.length(); i++) {
                        // A non-object entry makes optJSONObject return null. The next field read
                        // then throws, and the catch turns that into a ParseException.
                        JSONObject msgListObj = msgListObjs.optJSONObject(i);
                        ExtUserAcceptDetail extUserAcceptDetail = new ExtUserAcceptDetail();
                        // optString turns any absent field into an empty string.
                        extUserAcceptDetail.setCreateTime(msgListObj.optString("creatTime"));
                        extUserAcceptDetail.setFromUserId(msgListObj.optString("fromUserId"));
                        extUserAcceptDetail.setMsg(msgListObj.optString("msg"));
                        extUserAcceptDetail.setMsgId(msgListObj.optString("msgId"));
                        extUserAcceptDetail.setToUserId(msgListObj.optString("toUserId"));
                        extUserAcceptDetailList.add(extUserAcceptDetail);
                    }
                }
                extUserAcceptInfo.setExtUserAcceptDetailInfoList(extUserAcceptDetailList);
            }

            return extUserAcceptInfo;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
