/*
 * Sends a user_id form parameter to an SNS friendships destroy path. The path is built per network
 * from RuntimeState. The reply body is never read: every network response is reported as success
 * with a null value.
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

public class DestoryFriendShipRequest extends Request<Void> {

    private String user_id;

    public DestoryFriendShipRequest(Response.ResponseCallback<Void> responseCallback) {
        // The network segment is read once, in the constructor, so later changes to RuntimeState
        // do not alter this request's URL.
        super(1,
                UrlUtils.getSnsUrl("snsapi/" + RuntimeState.getNetwork() + "/friendships/destroy.json"),
                responseCallback);
    }

    @Override
    public Map<String, String> getParams() {
        // Parameters go as a form map rather than a JSON body; a fresh map is built each call,
        // holding only user_id.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return params;
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }

    @Override
    public Response<Void> parseNetworkResponse(NetworkResponse networkResponse) {
        // Returns directly without calling parse, so parse is never reached through this method,
        // whatever the response holds.
        return Response.success(null);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
