package com.galvonex.search.groupchat.model.remote;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.convert.GroupDeserializer;
import com.galvonex.search.entity.SearchGroupResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the user's group chats by name; the body is whatever the caller put.
 */
public class SearchGroupRequest extends PureJSONRequest<SearchGroupResult> {

    private final JSONObject body = new JSONObject();

    public SearchGroupRequest(Response.ResponseCallback<SearchGroupResult> callback) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/v2/group/search.action"), callback);
    }

    public void put(String key, Object value) {
        try {
            body.putOpt(key, value);
        } catch (JSONException e) {
            // a key is never null here
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        return body.toString();
    }

    @Override
    protected SearchGroupResult parse(String json) throws ParseException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new GsonBuilder().registerTypeAdapter(Group.class, new GroupDeserializer()).create()
                    .fromJson(json, SearchGroupResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
