package com.dornemex.eas.eclite.message.openserver;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the external contacts changed after updateTime as a file; the result is the whole body
 * as a stream, not an envelope.
 */
public class DownloadOutsideFriendRequest extends Request<InputStream> {

    private String updateTime;

    public DownloadOutsideFriendRequest(String url) {
        super(0, url, null);
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("updateTime", updateTime == null ? "" : updateTime);
        return params;
    }

    @Override
    public Response<InputStream> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            return Response.success((InputStream) new ByteArrayInputStream(networkResponse.getData()));
        } catch (Exception e) {
            return Response.error(new NetworkException(e.getMessage()));
        }
    }

    @Override
    protected InputStream parse(String data) {
        return new ByteArrayInputStream(data.getBytes());
    }
}
