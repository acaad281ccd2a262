/*
 * Incremental external group-list request: only fixes the endpoint path on the incremental base.
 */
package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

public class IncExtGroupListRequest extends BaseIncGroupListRequest {
	public IncExtGroupListRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		// baseUrl is concatenated directly, so it must end with a separator.
		super(baseUrl + "xuntong/ecLite/convers/v4/extGroupList", callback);
	}
}
