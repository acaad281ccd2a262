/*
 * Builds a request with method code 1 to the checkHasAttSetGroup endpoint. The caller sets
 * department ids, user ids and a group id, and getParams sends only the non-null ones, joining
 * each list with commas. The reply is decoded by Gson into Result, which holds department and user
 * id lists.
 */
package com.galvonex.checkin.request;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.request.IProguardKeeper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AddCheckinGroupRequest extends Request<AddCheckinGroupRequest.Result> {
    private List<String> deptIds;
    private List<String> userIds;
    private String attSetGroupId;

    public AddCheckinGroupRequest(Response.ResponseCallback<Result> callback) {
        // The URL is fixed at construction from the network that RuntimeState reports at that
        // moment.
        super(1, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/checkHasAttSetGroup.json"), callback);
    }

    public void setDeptIds(List<String> deptIds) {
        this.deptIds = deptIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setAttSetGroupId(String attSetGroupId) {
        this.attSetGroupId = attSetGroupId;
    }

    @Override
    protected Result parse(String rawData) throws ParseException {
        // Any Gson failure, such as malformed JSON, is wrapped in a ParseException.
        try {
            Gson gson = new Gson();
            return gson.fromJson(rawData, Result.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        // A null list adds no key. An empty list sends an empty string, and ["d1","d2"] sends
        // "d1,d2".
        if (deptIds != null) {
            params.put("deptIds", StringUtils.join(deptIds, ","));
        }
        if (userIds != null) {
            params.put("userIds", StringUtils.join(userIds, ","));
        }
        if (attSetGroupId != null) {
            params.put("attSetGroupId", attSetGroupId);
        }

        return params;
    }


    /**
     * Gson fills these fields from the JSON keys "deptIds" and "userIds", and a field stays null
     * when its key is absent.
     */
    public static class Result implements IProguardKeeper {
        private List<String> deptIds;
        private List<String> userIds;

        public List<String> getDeptIds() {
            return deptIds;
        }

        public List<String> getUserIds() {
            return userIds;
        }
    }

}
