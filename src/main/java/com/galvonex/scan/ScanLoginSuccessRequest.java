/*
 * Posts a scan result to a given URL with caller-set form parameters and an openToken header, and
 * reports only whether the server answered with status 200. Callers create it with a callback,
 * call setParameter, then hand it to NetworkManager. parseNetworkResponse decides the outcome from
 * the status code alone without reading the body.
 */
package com.galvonex.scan;

import android.support.annotation.NonNull;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.Map;

public class ScanLoginSuccessRequest extends Request<Integer> {

    private Map<String, String> mParams;

    public ScanLoginSuccessRequest(String url, Response.ResponseCallback<Integer> responseListener) {
        super(1, url, responseListener);

    }


    public Map<String, String> getHeaders() {
        // Adds the stored open token to the headers the base request builds, reading it each time
        // getHeaders is called.
        Map<String, String> header = super.getHeaders();
        String token = PreferenceStore.getInstance().getOpenToken();
        header.put("openToken", token);
        return header;
    }


    @Override
    public Map<String, String> getParams() {
        // Returns the map given to setParameter as is, or null if setParameter was never called.
        return mParams;
    }

    @Override
    protected Integer parse(String json) throws ParseException {
        return null;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {

        int status = response.getStatusCode();
        // Any status other than 200 fails: 302, for example, becomes a NetworkException whose
        // message is "302". On success the callback receives the status, 200.
        if (status == 200) {
            return Response.success(status);
        }
        NetworkException error = new NetworkException(String.valueOf(status));
        return Response.error(error);
    }

    public void setParameter(@NonNull Map<String, String> params) {
        mParams = params;
    }
}
