package com.galvonex.imsdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full group list request, paged by offset; subclasses supply only the endpoint.
 */
public abstract class BaseFullGroupListRequest extends PureJSONRequest<String> {
	private int offset;
	private int count;

	public BaseFullGroupListRequest(String url, Response.ResponseCallback<String> callback) {
		super(url, callback);
	}

	@Override
	public String getPureJSON() throws JSONException {
		JSONObject jObject = new JSONObject();
		jObject.put("offset", offset);
		jObject.put("count", count);
		return jObject.toString();
	}

	@Override
	protected String parse(String response) throws ParseException {
		return response;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
