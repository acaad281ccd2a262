/*
 * Pages through the light app messages of one group. setParams fills all five fields. getPureJSON
 * always sends groupId, limit and direction, and adds appid and messageId only when they are
 * non-empty. parse returns the hasMore flag together with the entries built as AppMessage objects.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.domain.AppMessage;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListAppMsgRequest extends PureJSONRequest<GetListAppMsgRequest.ListAppMsgResult> {
    private String groupId;
    private String appid;
    private String messageId;
    private int limit;
    private int direction;

    public GetListAppMsgRequest(Response.ResponseCallback<ListAppMsgResult> callback) {
        super(UrlUtils.buildApiUrl("openapi/client/v1/msgassist/lightAppMessage/listAppMsg.json"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        // Empty or null appid and messageId are left out of the body instead of being sent as
        // empty strings.
        if (!TextUtils.isEmpty(appid)) {
            json.put("appid", appid);
        }
        if (!TextUtils.isEmpty(messageId)) {
            json.put("messageId", messageId);
        }
        // limit and direction are ints, so they are sent as 0 when setParams was not called.
        json.put("limit", limit);
        json.put("direction", direction);
        return json.toString();
    }

    @Override
    protected ListAppMsgResult parse(String json) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray makes list mandatory; without it, parsing fails with a ParseException.
            JSONArray array = jsonObject.getJSONArray("list");
            ListAppMsgResult result = new ListAppMsgResult();
            // hasMore is false when the reply omits it.
            result.hasMore = jsonObject.optBoolean("hasMore");
            List<AppMessage> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so appMsgs can be shorter than
                // list; for example, [obj, 5, obj] gives two messages.
                if (info != null) {
                    list.add(new AppMessage(info));
                }
            }
            result.appMsgs = list;
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setParams(String groupId, String appid, String messageId, int limit, int direction) {
        this.groupId = groupId;
        this.appid = appid;
        this.messageId = messageId;
        this.limit = limit;
        this.direction = direction;
    }

    public class ListAppMsgResult {
        public boolean hasMore;
        public List<AppMessage> appMsgs;
    }
}
