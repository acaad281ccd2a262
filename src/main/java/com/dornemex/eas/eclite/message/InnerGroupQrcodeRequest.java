package com.dornemex.eas.eclite.message;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.qrcode.InnerGroupQrcodeInfo;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvonex.networksdk.exception.ParseException;

/**
 * The QR code (url and description) of an internal group.
 */
public class InnerGroupQrcodeRequest extends PureJSONRequest<InnerGroupQrcodeInfo> {

    private String groupId;

    public InnerGroupQrcodeRequest(Response.ResponseCallback<InnerGroupQrcodeInfo> listener) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/innerGroupQrcode.action"), listener);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        return json.toString();
    }

    @Override
    protected InnerGroupQrcodeInfo parse(String data) throws ParseException {
        return new Gson().fromJson(data, InnerGroupQrcodeInfo.class);
    }
}
