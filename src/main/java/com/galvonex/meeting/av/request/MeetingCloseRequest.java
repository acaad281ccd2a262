/*
 * Request that closes the user's current room by posting an empty JSON object to a fixed open API
 * path. The response body is ignored and parsed as an empty string, so callers learn only success
 * or failure through the callback. The constructor is private, so instances come only from create,
 * which resolves the full URL through UrlUtils.
 */
package com.galvonex.meeting.av.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

class MeetingCloseRequest extends PureJSONRequest<String> {
    private MeetingCloseRequest(String url, Response.ResponseCallback<String> responseCallback) {
        super(url, responseCallback);
    }

    public void send() {
        NetworkManager.getInstance().submit(this);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return "{}";
    }

    @Override
    protected String parse(String dataStr) throws ParseException {
        return "";
    }

    public static MeetingCloseRequest create(MeetingRequestCallback<String> callback) {
        // Relative path; buildUrl prefixes it with the configured server address.
        final String apiPath = "openapi/client/v1/livestream/api/user/closeRoom";
        String url = UrlUtils.buildUrl(apiPath);
        return new MeetingCloseRequest(url, callback);
    }
}
