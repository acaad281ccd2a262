package com.galvonex.todonoticenew.model;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a to-do row's buttons and taps do on the server: mark read, put off ("later"), deal, or call
 * the button's own URL. Fire and forget.
 */
public class TodoNoticeActions {

    public static void markRead(String todosourceid, int later) {
        send("openapi/client/v1/newtodo/open/read", todosourceid, "later", later);
    }

    public static void updateLater(String todosourceid, int later) {
        send("openapi/client/v1/newtodo/open/later", todosourceid, "later", later);
    }

    public static void dealTodo(String todosourceid) {
        send("openapi/client/v1/newtodo/open/deal", todosourceid, "deal", 1);
    }

    /** Posts the item's action parameter to the button's URL (fullUrl when it is given). */
    public static void requestButtonUrl(String btnUrl, String actionParam, String fullUrl) {
        String url = fullUrl != null && !fullUrl.isEmpty() ? fullUrl : btnUrl;
        if (url == null || url.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("actionParam", actionParam);
        } catch (JSONException ignored) {
        }
        NetworkManager.getInstance().enqueue(new ActionRequest(url, body));
    }

    private static void send(String path, String todosourceid, String key, int value) {
        JSONObject body = new JSONObject();
        try {
            body.put("todosourceid", todosourceid);
            body.put(key, value);
        } catch (JSONException ignored) {
        }
        NetworkManager.getInstance().enqueue(new ActionRequest(UrlUtils.buildUrl(path), body));
    }

    static class ActionRequest extends PureJSONRequest<String> {
        private final JSONObject body;

        ActionRequest(String url, JSONObject body) {
            super(url, new Response.ResponseCallback<String>() {
                @Override
                protected void onSuccess(String result) {
                }

                @Override
                protected void onFail(NetworkException error) {
                }
            });
            this.body = body;
        }

        @Override
        public String getPureJSON() {
            return body.toString();
        }

        @Override
        protected String parse(String raw) throws ParseException {
            return raw;
        }
    }
}
