package com.galvonex.checkin.request;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.SignGroupInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes one attendance group through attSetGroup.json, the same call that lists them
 * (operateType 3): the action (0, 1 or 2, as SignGroupModel.updateGroup passes it) is the operateType
 * and the group goes as JSON. The reply is the group as the server now holds it.
 */
public class SignGroupRequest extends Request<SignGroupInfo> {
    private int action;
    private SignGroupInfo info;

    public SignGroupRequest(Response.ResponseCallback<SignGroupInfo> callback) {
        super(1, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/attSetGroup.json"), callback);
    }

    public void setParams(int action, SignGroupInfo info) {
        this.action = action;
        this.info = info;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("operateType", String.valueOf(action));
        map.put("jsonParam", new Gson().toJson(info));
        return map;
    }

    @Override
    protected SignGroupInfo parse(String json) throws ParseException {
        try {
            return new Gson().fromJson(json, SignGroupInfo.class);
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }
}
