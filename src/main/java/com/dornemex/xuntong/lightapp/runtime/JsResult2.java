/*
 * Collects the outcome of a call (a success flag, error text, an error code and a JSON data
 * payload) and turns it into a JSON string with toJson. The fail method sets all the failure
 * fields in one call, and toJson reads whatever the setters and fail have left in the fields.
 */
package com.dornemex.xuntong.lightapp.runtime;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;

import org.json.JSONObject;

public class JsResult2 {
	private boolean success;
	private String error;
	private int errorCode;
	private JSONObject data;
	
	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * The success flag is written as the string "true" or "false", not as a JSON boolean, and
	 * errorCode stays 0 unless fail has run. If a put throws, fail stores an encoding error in the
	 * fields, but the string returned holds only the keys put before the throw.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("success", String.valueOf(success));
			json.put("error", error);
			json.put("errorCode", errorCode);
			json.put("data", data);
		} catch (Exception e) {
			fail(ContextUtils.getString(R.string.return_result_encode_error));
		}
		return json.toString();
	}

	public void fail(String error) {
		this.success = false;
		this.errorCode = 1;
		this.error = error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setSuccess(boolean success){
		this.success=success;
	}

}
