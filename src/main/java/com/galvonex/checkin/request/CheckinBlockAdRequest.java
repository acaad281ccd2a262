/*
 * Sends an activity id under the key "id" to the blockActivity endpoint with method code 1. parse
 * ignores the body and returns null, so the callback receives no result value.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏蔽考勤活动
 */
public class CheckinBlockAdRequest extends Request<Void> {
	private String adId;

	public CheckinBlockAdRequest(String adId, Response.ResponseCallback<Void> callback) {
		super(1, UrlUtils.buildUrl("/attendancelight/rest/activity/blockActivity?lappName=attendancelight"), callback);
		this.adId = adId;
	}


	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<>();
		params.put("id", adId);
		return params;
	}

	@Override
	protected Void parse(String rawData) throws ParseException {
		return null;
	}

}
