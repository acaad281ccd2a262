package com.galvonex.contact.status.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the user's work status (type, text and emoji).
 */
public class ChangeStatusRequest extends PureJSONRequest<Void> {

    private String statusType;
    private String status;
    private String emoji;

    public ChangeStatusRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("openaccess/user/changeStatus"), callback);
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("type", statusType);
        object.putOpt("status", status);
        object.putOpt("emoji", emoji);
        return object.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
