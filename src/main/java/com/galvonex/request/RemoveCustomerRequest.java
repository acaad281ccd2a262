package com.galvonex.request;

import com.galvonex.domain.ApprovalBean;
import com.galvonex.networksdk.network.Response;

/**
 * Takes a customer out of the user's CRM customer lists; its body is the follow request's.
 */
public class RemoveCustomerRequest extends ApplyFollowRequest {

    public RemoveCustomerRequest(Response.ResponseCallback<ApprovalBean> callback) {
        super("api/crm/customer/remove", callback);
    }
}
