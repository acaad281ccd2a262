/*
 * Performs an HTTP request for the web page and sends the response back through EventDispatcher.
 * parseData turns the page's JSON into a RequestJsData, and executeOperation hands it to
 * doRequest. doRequest may answer first from HybridRequestCache, then resolves the URL, builds
 * either a JSON-body JsJsonRequest or a parameter-based JsRequest, and enqueues it on
 * NetworkManager. The response callback wraps every reply with buildResult and stores it in the
 * cache. doRequest and parseRequestData are protected so that subclasses can reuse them.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridRequestCache;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.request.JsJsonRequest;
import com.galvonex.request.JsRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestOperation extends BaseOperation {

	@Override
	protected void executeOperation(IProguard data) {
		// The cast relies on parseData returning a RequestJsData, which parseRequestData always
		// does.
		doRequest((RequestJsData) data);
	}

	protected void doRequest(final RequestJsData data) {
		if (data == null) {
			return;
		}

		//如果有缓存就先直接回调缓存的数据，如果请求后还有数据，会再回调一次
		if (data.isAllowCache()) {
			String cacheData = HybridRequestCache.getInstance().getCache(data);
			if (cacheData != null) {
				EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, cacheData);
			}
		}

		String url = "";

		if (data.getUrl() != null) {
			url = data.getUrl();
			Uri uri = Uri.parse(url);
			if (uri != null && TextUtils.isEmpty(uri.getScheme())) {
				url = UrlUtils.toFullUrl(url);
			}
		}

		Response.ResponseCallback<Object> responseCallback = new Response.ResponseCallback<Object>() {
			@Override
			protected void onError(NetworkException networkException) {
				// Network failures pass the error's message to the page with code "-1".
				EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
						buildResult(false, networkException.getErrorMessage(), "-1", null));
			}

			@Override
			protected void onSuccess(Object result) {
				// The whole wrapped result string, not the raw body, is what gets cached, so a
				// later cache hit replays exactly this string.
				String resp = buildResult(true, "", "1", result);
				if (data.isAllowCache()) {
					EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, resp);
				} else {
					EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, resp);
				}
				// Responses are cached even when allowCache is false; allowCache only controls
				// whether the cache is read before the request.
				HybridRequestCache.getInstance().putCache(data, resp);
			}
		};

		Request netWorkModule = null;
		// Serializer "json" sends data as a raw JSON body; any other value, including empty, uses
		// the method-based JsRequest with data sent as key/value parameters.
		if ("json".equals(data.getSerializer())) {
			JsJsonRequest request = new JsJsonRequest(url, responseCallback);
			netWorkModule = request;
			request.setHeaders(data.getHeaders());
			if (data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
				try {
					// Re-parsing the data text through JSONObject means only JSON object text is
					// set as the body.
					JSONObject object = new JSONObject(data.getData().toString());
					request.setPureJSON(object.toString());
				} catch (JSONException e) {
					EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
							buildResult(false, e.getMessage(), "-1", null));
				}
			}
		} else {
			JsRequest request = new JsRequest(toRequestMethod(data.getMethod()), url, responseCallback);
			netWorkModule = request;
			request.setHeaders(data.getHeaders());
			if (data.getData() != null) {
				try {
					Map<String, String> params =
							JsonHelper.getGson().fromJson(data.getData().toString(), new TypeToken<Map<String, String>>() {}.getType());
					request.setParams(params);
				} catch (JsonSyntaxException e) {
					// A parameter shape that Gson cannot read is reported to the page as a failure
					// carrying Gson's message.
					EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
							buildResult(false, e.getMessage(), "-1", null));
				}
			}
		}
		NetworkManager.getInstance().enqueue(netWorkModule);
	}

	// request method codes: 0 for "get", 1 for everything else
	private int toRequestMethod(String method) {
		// Matching is case-sensitive, so "POST" and "GET" fall to the default and map to 1.
		switch (method) {
			case "post":
				return 1;
			case "get":
				return 0;
			default:
				return 1;
		}
	}

	@Override
	protected IProguard parseData(String data) throws com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException {
		return parseRequestData(data);
	}

	/**
	 * Missing keys take defaults: method is "", allowCache is false, and serializer and url are ""
	 * from optString. Malformed JSON is caught and the partly filled object is returned, never
	 * null.
	 */
	protected RequestJsData parseRequestData(String data) {
		RequestJsData requestData = null;
		try {
			requestData = new RequestJsData();
			JSONObject json = new JSONObject(data);
			requestData.setMethod(json.optString("method", ""));
			requestData.setAllowCache(json.optBoolean("allowCache", false));
			requestData.setSerializer(json.optString("serializer"));
			requestData.setUrl(json.optString("url"));
			JSONObject headers = json.optJSONObject("headers");
			if (headers != null) {
				Iterator keys = headers.keys();
				Map<String, String> headerMap = new HashMap<String, String>();
				while (keys.hasNext()) {
					String next = (String) keys.next();
					headerMap.put(next, headers.getString(next));
				}
				requestData.setHeaders(headerMap);
			}
			// data is set only when "data" is a JSON object; an array or a string gives null, so
			// no body or parameters are sent.
			requestData.setData(json.optJSONObject("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestData;
	}
}
