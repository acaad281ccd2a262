package com.dornemex.emp.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.dornemex.eas.eclite.support.net.RequestHandle;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * Sends a plain request (host url + path, "GET" or "POST") through NetworkManager and hands the
 * whole Response (the body text as its result) to a listener on the main thread. The listener may
 * stop the request before it goes out, and asks for a loading dialog over the activity.
 */
public final class RequestSender {

    private RequestSender() {
    }

    public static abstract class RequestListener {

        /** false stops the request. */
        public boolean onPreRequest() {
            return true;
        }

        /** true when the listener has handled the reply. */
        public boolean onResponse(Response response) {
            return false;
        }

        public boolean isLoading() {
            return false;
        }
    }

    public static RequestHandle send(Activity act, RequestListener listener, String url, String method,
                                     String path, String tag) {
        return send(act, listener, url, method, path, tag, null, null);
    }

    /**
     * loadingTitle / loadingMessage are shown in the loading dialog when the listener asks for one.
     */
    public static RequestHandle send(final Activity act, final RequestListener listener, String url, String method,
                                     String path, String tag, String loadingTitle, String loadingMessage) {
        if (listener != null && !listener.onPreRequest()) {
            return null;
        }
        final ProgressDialog dialog = listener != null && listener.isLoading() && act != null && !act.isFinishing()
                ? ProgressDialog.show(act, loadingTitle == null ? "" : loadingTitle,
                loadingMessage == null ? "" : loadingMessage, true, false)
                : null;
        int httpMethod = "POST".equalsIgnoreCase(method) ? 1 : 0;
        Request<String> request = new PlainRequest(httpMethod, join(url, path), new Response.ResponseCallback<String>() {
            @Override
            public void onSuccess(Object tag, String result) {
                finish(Response.success(result));
            }

            @Override
            public void onError(Object tag, NetworkException error) {
                finish(Response.<String>error(error));
            }

            @Override
            protected void onSuccess(String result) {
            }

            private void finish(Response<String> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
        request.setTag(tag);
        return new RequestHandle(NetworkManager.getInstance().enqueue(request));
    }

    static String join(String url, String path) {
        if (TextUtils.isEmpty(path)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return path;
        }
        if (url.endsWith("/") && path.startsWith("/")) {
            return url + path.substring(1);
        }
        if (!url.endsWith("/") && !path.startsWith("/")) {
            return url + "/" + path;
        }
        return url + path;
    }

    private static class PlainRequest extends Request<String> {

        PlainRequest(int method, String url, Response.ResponseCallback<String> callback) {
            super(method, url, callback);
        }

        @Override
        protected String parse(String data) throws ParseException {
            return data;
        }
    }
}
