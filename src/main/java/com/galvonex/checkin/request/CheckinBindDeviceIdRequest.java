/*
 * Sends a request with method code 0 and no added parameters to the bindingDevice endpoint, whose
 * URL uses the network RuntimeState reports at construction. The reply is returned as a
 * JSONObject, and malformed JSON becomes a ParseException.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定用户当前设备
 */
public class CheckinBindDeviceIdRequest extends Request<JSONObject> {

	public CheckinBindDeviceIdRequest(Response.ResponseCallback<JSONObject> callback) {
		super(0, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/mobile/bindingDevice.json"), callback);
	}

	@Override
	protected JSONObject parse(String rawData) throws ParseException {
		try {
			return new JSONObject(rawData);
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}

	@Override
	protected boolean handleRawResultData() {
		return true;
	}

}
