package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the current user may see the phone number of the given persons.
 */
public class CheckMobileVisibleRangeByTokenRequest extends PureJSONRequest<Boolean> {

    private String checkedPersonIds;

    public CheckMobileVisibleRangeByTokenRequest(Response.ResponseCallback<Boolean> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/checkMobileVisibleRangeByToken"), callback);
    }

    public void setCheckedPersonIds(String checkedPersonIds) {
        this.checkedPersonIds = checkedPersonIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("checkedPersonIds", checkedPersonIds);
        return object.toString();
    }

    @Override
    protected Boolean parse(String data) throws ParseException {
        return Boolean.parseBoolean(data.trim());
    }
}
