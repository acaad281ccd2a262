package com.galvonex.todonoticenew.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.todonoticenew.data.TodoNoticeItem;
import com.galvonex.todonoticenew.data.TodoNoticeListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of to-dos: of an app (appid, "" for all), pending (deal 0) or handled (1), after the item
 * todosourceid when direction is 1.
 */
public class TodoNoticeListRequest extends PureJSONRequest<TodoNoticeListResponse> {
    public String appid = "";
    public int deal;
    public String todosourceid;
    public int direction;
    public int pagesize = 10;

    public TodoNoticeListRequest(Response.ResponseCallback<TodoNoticeListResponse> callback) {
        super(UrlUtils.buildUrl("openapi/client/v1/newtodo/open/list"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appid", appid == null ? "" : appid);
        json.put("deal", deal);
        json.put("pagesize", pagesize);
        json.put("direction", direction);
        if (todosourceid != null) {
            json.put("todosourceid", todosourceid);
        }
        return json.toString();
    }

    @Override
    protected TodoNoticeListResponse parse(String raw) throws ParseException {
        try {
            JSONObject json = new JSONObject(raw);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            TodoNoticeListResponse response = new TodoNoticeListResponse();
            response.more = data.optBoolean("more");
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    TodoNoticeItem item = TodoNoticeItem.fromJson(list.getJSONObject(i));
                    response.itemMap.put(item.todosourceid, item);
                }
            }
            return response;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
