/*
 * Sends a request with method code 1 to the attendanceActivity endpoint with no added parameters,
 * and returns the response body as a JSONObject. Malformed JSON is wrapped in a ParseException.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参加考勤活动
 */
public class CheckinAttendanceRequest extends Request<JSONObject> {

	public CheckinAttendanceRequest(Response.ResponseCallback<JSONObject> callback) {
		super(1, UrlUtils.buildUrl("/attendancelight/rest/activity/attendanceActivity?lappName=attendancelight"), callback);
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
