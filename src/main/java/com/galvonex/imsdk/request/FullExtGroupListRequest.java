/*
 * Full external group-list request: only fixes the endpoint path on the shared full-list base.
 */
package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

public class FullExtGroupListRequest extends BaseFullGroupListRequest {
	public FullExtGroupListRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		// baseUrl is concatenated as is, so it must end with its own separator.
		super(baseUrl + "xuntong/ecLite/convers/v4/extFullGroupList", callback);
	}
}
