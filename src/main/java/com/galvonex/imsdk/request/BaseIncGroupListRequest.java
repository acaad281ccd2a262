package com.galvonex.imsdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared base for incremental group-list requests. Subclasses supply only the URL. The body is a
 * JSON object holding lastUpdateTime and count, and the response text is passed to the callback
 * unparsed.
 */
public abstract class BaseIncGroupListRequest extends PureJSONRequest<String> {
	private String lastUpdateTime;
	private int count;

	public BaseIncGroupListRequest(String url, Response.ResponseCallback<String> callback) {
		super(url, callback);
	}

	@Override
	public String getPureJSON() throws JSONException {
		JSONObject jObject = new JSONObject();
		// With org.json, putting a null value removes the key, so lastUpdateTime is left out until
		// setLastUpdateTime is called.
		jObject.put("lastUpdateTime",lastUpdateTime);
		// count is sent as 0 if setCount was never called.
		jObject.put("count", count);
		return jObject.toString();
	}

	@Override
	protected String parse(String response) throws ParseException {
		// The raw body string is the result; no parsing happens here.
		return response;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
