/*
 * Requests in-app notification dialogs, sending the timestamp given to the constructor as
 * updateTime in the JSON body. The reply must be a top-level JSON array, which Gson maps into Resp
 * objects. Each Resp carries its text, its source app and icon, and its Button entries.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用助手通知
 */

public class InAppNotificationDialogRequest extends PureJSONRequest<List<InAppNotificationDialogRequest.Resp>> {

    private long ts;

    public InAppNotificationDialogRequest(long ts, Response.ResponseCallback<List<InAppNotificationDialogRequest.Resp>> callback) {
        super(UrlUtils.buildUrl("/api/cloudwork/work/dialogs"), callback);
        this.ts = ts;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("updateTime", ts);
        return j.toString();
    }

    @Override
    protected List<Resp> parse(String s) throws ParseException {
        // On malformed input Gson throws its unchecked JsonSyntaxException, and that is not turned
        // into ParseException here. An empty body gives null.
        List<Resp> list = new Gson().fromJson(s, new TypeToken<List<Resp>>() {
        }.getType());
        return list;
    }

    public static class Resp implements IProguardKeeper {
        public String title;
        public String content;
        public String id;
        public String channel;
        public String source;
        public String updateTime;
        public String time;
        public List<Button> buttons;
        public String appName;
        public String appId;
        public String iconUrl;
        /**
         * A single button held apart from the buttons list; both use the same Button shape.
         */
        public Button topButton;

        public static class Button implements IProguardKeeper {
            public String name;
            public String url;
            public String action;
            public String color;
        }

        @Override
        public String toString() {
            return "Resp{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
