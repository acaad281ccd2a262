/*
 * Asks the server to merge a set of message ids from one group into a single merged message and
 * returns its id. setParam supplies the group id and the id list, which is sent as the
 * "mergeMsgIds" array. The reply body itself is taken as the merged id.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateMergeMsgRequest extends PureJSONRequest<CreateMergeMsgRequest.MergeMsgResult> {
    private String groupId;
    private List<String> msgIds = new LinkedList<>();

    public CreateMergeMsgRequest(Response.ResponseCallback<MergeMsgResult> callback) {
        super(UrlUtils.createServerUrl("openapi/client/v1/msgassist/message/merge/create.json"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mergeMsgIds", new JSONArray(msgIds));
        object.put("groupId", groupId);
        return object.toString();
    }

    @Override
    protected MergeMsgResult parse(String json) throws ParseException {
        MergeMsgResult mergeMsgResult = new MergeMsgResult();
        // An empty or null body gives a result whose mergeId stays null, so callers must check for
        // it.
        if (TextUtils.isEmpty(json)) return mergeMsgResult;
        // The whole body string is stored without JSON parsing, so a reply of abc123 gives mergeId
        // "abc123".
        mergeMsgResult.mergeId = json;
        return mergeMsgResult;
    }

    public void setParam(String groupId, List<String> msgIds) {
        this.groupId = groupId;
        this.msgIds = msgIds;
    }

    public class MergeMsgResult {
        public String mergeId;
    }
}
