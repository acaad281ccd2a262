package com.galvonex.todonoticenew.data;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The to-do categories (apps that send to-dos, with their pending counts), fetched again after the
 * lists change; refreshes do not overlap.
 */
public class TodoNoticeTagNetManager {
    private static final TodoNoticeTagNetManager INSTANCE = new TodoNoticeTagNetManager();

    public static class Tag {
        public String appid;
        public String name;
        public int count;
    }

    private List<Tag> tags = Collections.emptyList();
    private boolean refreshing;

    public static TodoNoticeTagNetManager getInstance() {
        return INSTANCE;
    }

    public synchronized void refreshTags() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        NetworkManager.getInstance().enqueue(new TagRequest(new Response.ResponseCallback<List<Tag>>() {
            @Override
            protected void onSuccess(List<Tag> result) {
                synchronized (TodoNoticeTagNetManager.this) {
                    tags = result;
                    refreshing = false;
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                synchronized (TodoNoticeTagNetManager.this) {
                    refreshing = false;
                }
            }
        }));
    }

    static class TagRequest extends PureJSONRequest<List<Tag>> {
        TagRequest(Response.ResponseCallback<List<Tag>> callback) {
            super(UrlUtils.buildUrl("openapi/client/v1/newtodo/open/tags"), callback);
        }

        @Override
        public String getPureJSON() {
            return "{}";
        }

        @Override
        protected List<Tag> parse(String raw) throws ParseException {
            try {
                JSONObject json = new JSONObject(raw);
                JSONArray array = json.optJSONArray("data");
                List<Tag> list = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Tag tag = new Tag();
                    tag.appid = o.optString("appid");
                    tag.name = o.optString("name");
                    tag.count = o.optInt("count");
                    list.add(tag);
                }
                return list;
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }
}
