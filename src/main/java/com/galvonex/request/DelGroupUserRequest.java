/*
 * Sends a groupId and a list of user ids as JSON to the v2 delGroupUser action. The ids come
 * either from setParam or from direct edits to the public list. The reply text is discarded and an
 * empty result object is returned.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除群成员
 */
public class DelGroupUserRequest extends PureJSONRequest<DelGroupUserRequest.DelGroupUserResult> {

    private String groupId;

    /**
     * Starts as an empty list, so callers may add ids directly; setParam replaces this reference
     * rather than copying into it.
     */
    public List<String> userIds = new LinkedList<>();

    public DelGroupUserRequest(Response.ResponseCallback<DelGroupUserResult> responseCallback) {
        super(UrlUtils.getApiUrl("xuntong/ecLite/convers/v2/delGroupUser.action"), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        // The list becomes a JSON array under the singular key userId, e.g. ids a and b give
        // "userId":["a","b"].
        jsonObject.put("userId", new JSONArray(userIds));
        return jsonObject.toString();
    }

    @Override
    protected DelGroupUserResult parse(String data) throws ParseException {
        // Returns a fresh empty marker for any reply text.
        return new DelGroupUserResult();
    }

    public void setParam(String groupId, List<String> userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }

    public class DelGroupUserResult {

    }
}
