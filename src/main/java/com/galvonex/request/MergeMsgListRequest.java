package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages of a merged chat record (the mergeId CreateMergeMsgRequest answered), oldest first.
 */
public class MergeMsgListRequest extends PureJSONRequest<List<RecMessageItem>> {

    private final String mergeId;

    public MergeMsgListRequest(String mergeId, Response.ResponseCallback<List<RecMessageItem>> callback) {
        super(UrlUtils.createServerUrl("openapi/client/v1/msgassist/message/merge/list.json"), callback);
        this.mergeId = mergeId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("mergeId", mergeId).toString();
    }

    @Override
    protected List<RecMessageItem> parse(String json) throws ParseException {
        List<RecMessageItem> items = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                items.add(RecMessageItem.parse(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return items;
    }
}
