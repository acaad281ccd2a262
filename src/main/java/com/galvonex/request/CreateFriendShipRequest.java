/*
 * Sends a form-parameter request that makes the current user befriend user_id, on a URL built from
 * the current network in RuntimeState. The network is read once in the constructor, so a request
 * object built before a network switch keeps the old path. parseNetworkResponse reports success
 * without reading the body.
 */
package com.galvonex.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

public class CreateFriendShipRequest extends Request<Void> {

    private String user_id;

    public CreateFriendShipRequest(Response.ResponseCallback<Void> callback) {
        super(1, UrlUtils.createApiUrl("snsapi/" + RuntimeState.getNetwork() + "/friendships/create.json"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return params;
    }

    @Override
    protected Void parse(String json) throws ParseException {
        return null;
    }

    @Override
    public Response<Void> parseNetworkResponse(NetworkResponse response) {
        // The body is ignored entirely, so any reply that reaches this method becomes a success
        // with null data.
        return Response.success(null);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
