package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the parcel-tracking service which carriers a scanned barcode may belong to; the reply is
 * the list of candidate carriers (empty when the code is no tracking number). The service is reached on
 * the app's host setting, like the app's other hosts.
 */
public class KuaiDi100CheckReq extends Request<JSONArray> {

    private static final String URL = "autonumber/autoComNum?text=";

    public KuaiDi100CheckReq(String trackingNumber, Response.ResponseCallback<JSONArray> callback) {
        super(0, UrlUtils.buildUrl(URL + trackingNumber), callback);
    }

    @Override
    protected boolean needOpenTokenInHeader() {
        return false;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONArray parse(String data) throws ParseException {
        try {
            JSONArray auto = new JSONObject(data).optJSONArray("auto");
            return auto == null ? new JSONArray() : auto;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
