/*
 * Base for JSON replies from the server. decode turns raw UTF-8 bytes into a JSONObject through
 * decodeHeader, which fills success, error and errorCode from the top-level fields. It then hands
 * that object to the subclass's decodeBody only when a non-empty data field is present. A
 * client-side failure recorded by raiseException makes decode throw before any parsing and makes
 * isOk false. The static helpers read optional fields, giving defaults for missing or JSON-null
 * keys.
 */
package com.dornemex.eas.eclite.support.net;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.logsdk.LogUtil;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public abstract class BaseJsonResponse implements Response {
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_ERROR = 1;
	public static final int CODE_CLIENT_ERROR = -1;

	private Headers headers;
	public boolean success;
	protected boolean exception;
	protected String exceptionMsg;
	protected int errorCode;
	protected int exceptionStatusCode;
	private boolean isOpen = false;
	protected String error = "";
	private int type;
	protected JSONObject json = null;
	/**
	 * Resolved at runtime, so it holds the concrete subclass's simple name, not BaseJsonResponse.
	 */
	protected final String TAG = this.getClass().getSimpleName();

	/**
	 * Missing or JSON-null keys give false; other values go through optBoolean, so a string "true"
	 * also gives true and any other non-boolean value gives false.
	 */
	public static boolean getBoolean(JSONObject j, final String key) throws Exception {
		if (j.has(key) && !j.isNull(key))
			return j.optBoolean(key);
		return false;
	}

	public static double getDouble(JSONObject j, final String key) throws Exception {
		if (j.has(key) && !j.isNull(key))
			return j.getDouble(key);
		return 0.0;
	}

	public static int getInt(JSONObject j, final String key) throws Exception {
		if (j.has(key) && !j.isNull(key))
			return j.getInt(key);
		return 0;
	}

	/**
	 * Returns null rather than an empty array for a missing or JSON-null key, so callers must
	 * null-check; a present value that is not an array still throws.
	 */
	public static JSONArray getJSONArray(JSONObject j, final String key) throws Exception {
		if (j.has(key) && !j.isNull(key))
			return j.getJSONArray(key);
		return null;
	}

	public static long getLong(JSONObject j, final String key) throws Exception {
		if (j.has(key) && !j.isNull(key))
			return j.getLong(key);
		return 0L;
	}

	public static String getString(JSONObject j, final String key) throws Exception {
		if (j.has(key) && !j.isNull(key))
			return j.getString(key);
		return null;
	}

	protected abstract void decodeBody(JSONObject o) throws Exception;

	public void decode(final byte[] bs) throws Exception {
		// Set by raiseException, so a request that already failed on the client is never parsed
		// and fails with the stored error text appended.
		if (this.isException()) {
			throw new MessageException(ContextUtils.getString2(R.string.search_response_msg_error) + error);
		}
		JSONObject j;
		j = decodeHeader(bs);
		if (j != null) {
			json = j;
			// isNull is also true for an absent key, so a reply with no data, a null data or an
			// empty-string data keeps only the header fields and decodeBody is skipped.
			if (!json.isNull("data") && !json.getString("data").equals(""))
				decodeBody(j);
		} else {
			throw new MessageException(ContextUtils.getString2(R.string.search_response_error) + error);
		}
	}

	/**
	 * 数据解析
	 */
	public JSONObject decodeHeader(final byte[] bs) throws Exception {
		JSONObject j = null;
		try {
			String text = new String(bs, "UTF-8");
			LogUtil.info("HttpRemoter", "返回消息(" + this.getClass().getSimpleName() + "):" + text);
			j = new JSONObject(text);
			success = j.optBoolean("success");
			error = j.optString("error");
			errorCode = j.optInt("errorCode");
			// Guarantees a non-empty message for failures: for example {"success":false} has no
			// error field, so optString gives "" and error becomes the generic response-error
			// string.
			if (!success && StringUtils2.isEmpty(error))
				error = ContextUtils.getString2(R.string.search_response_error);
		} catch (Throwable e) {
			LogUtil.info("HttpRemoter", "返回消息(" + this.getClass().getSimpleName() + "):" + e.getMessage());
		}
		return j;
	}

	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the exceptionStatusCode
	 */
	public int getExceptionStatusCode() {
		return exceptionStatusCode;
	}

	public Headers getHeaders() {
		return headers;
	}

	public JSONObject getJson() {
		return json;
	}

	public int getType() {
		return type;
	}

	public boolean isEMPServerMessage() {
		return getType() == 0 || getType() == 1;
	}

	public boolean isFakeMessage() {
		return getType() == -1;
	}

	public boolean isException() {
		return exception;
	}

	public boolean isOk() {
		// A client-side exception overrides whatever success value the server reported.
		if (exception)
			return false;
		return success;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public boolean isServerEndPointMissing() {
		return exceptionStatusCode == 404;
	}

	public boolean isSessionTimeout() {
		// Only a failed reply can count as a session timeout; errorCode 2 on a successful reply is
		// ignored.
		if (isOk())
			return false;
		return errorCode == 2;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Marks the reply as failed before or instead of decoding: errorCode becomes CODE_CLIENT_ERROR
	 * (-1), isOk returns false, and a later decode throws with this message appended.
	 */
	public void raiseException(String error) {
		errorCode = CODE_CLIENT_ERROR;
		this.error = error;
		this.exception = true;
		this.exceptionMsg = error;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		this.error = error;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}

	/**
	 * @param exceptionStatusCode the exceptionStatusCode to set
	 */
	public void setExceptionStatusCode(int exceptionStatusCode) {
		this.exceptionStatusCode = exceptionStatusCode;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ValidationResult validate() {
		return ValidationResult.VALID;
	}

}
