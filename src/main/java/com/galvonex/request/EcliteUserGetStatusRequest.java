/*
 * Posts a caller-built JSON string as the body to the user getStatus action and returns the reply
 * as a JSONObject. A reply that cannot be parsed yields an empty JSONObject instead of an error.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EcliteUserGetStatusRequest extends PureJSONRequest<JSONObject> {

	private String arg ;

	public EcliteUserGetStatusRequest(String arg, Response.ResponseCallback<JSONObject> responseListener) {
		super(UrlUtils.getApiUrl("xuntong/ecLite/convers/user/getStatus.action"), responseListener);
		this.arg = arg;
	}

	@Override
	public String getPureJSON() throws JSONException {

		// arg is sent verbatim, so the caller must pass already serialised JSON; nothing here
		// checks it.
		return arg;
	}

	@Override
	protected JSONObject parse(String data) throws ParseException {
		try {
			// Text that is not a JSON object throws here and is only logged, so the callback gets
			// success with an empty object rather than a parse error.
			return  new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
}
