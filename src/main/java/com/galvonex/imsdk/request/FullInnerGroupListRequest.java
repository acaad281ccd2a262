/*
 * Full internal group-list request: only fixes the endpoint path on the shared full-list base.
 */
package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

public class FullInnerGroupListRequest extends BaseFullGroupListRequest {
	public FullInnerGroupListRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		// baseUrl is concatenated directly and needs its own trailing separator.
		super(baseUrl + "xuntong/ecLite/convers/v4/fullGroupList", callback);
	}
}
