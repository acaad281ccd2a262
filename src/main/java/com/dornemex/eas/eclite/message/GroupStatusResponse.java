/*
 * Reads the group id and its status integer from the data object of a set-group-status reply. A
 * missing status field leaves status at 0.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class GroupStatusResponse extends BaseJsonResponse {

    public String groupId;
    public int status;


    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.getJSONObject("data");
        if(data != null){
            groupId = data.optString("groupId");
            status = data.optInt("status");
        }
    }
}
