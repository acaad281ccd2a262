/*
 * Removes the group apps listed in groupAppFIDs from a group's panel. setParam supplies the four
 * group fields, and the eid and subType are read from Me and UserSettings when the body is built.
 * The reply body is ignored and an empty result is returned.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DelFromPanelRequest extends PureJSONRequest<DelFromPanelRequest.DelFromPanelResult> {


    private String groupId;
    private String groupType;
    private String groupRange;
    private String groupAppFIDs;

    public DelFromPanelRequest(Response.ResponseCallback<DelFromPanelResult> callback) {
        super(UrlUtils.createServerUrl("openaccess/groupAppRest/delFromPanel"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("eid", Me.get().open_eid);
        String subType = Me.get().subType;
        // In a personal space subType is always "SPACE", whatever Me holds. Otherwise Me's subType
        // is used, falling back to "COMPANY" when it is empty, so null gives "COMPANY" and "X"
        // stays "X".
        if(UserSettings.isPersonalSpace()){
            object.put("subType", "SPACE");
        }else {
            object.put("subType", TextUtils.isEmpty(subType) ? "COMPANY" : subType);
        }
        // These four keys come straight from setParam; any that were never set stay null.
        object.put("groupId",groupId);
        object.put("groupType",groupType);
        object.put("groupRange",groupRange);
        object.put("groupAppFIDs",groupAppFIDs);
        return object.toString();
    }

    @Override
    protected DelFromPanelResult parse(String json) throws ParseException {
        return new DelFromPanelResult();
    }

    public void setParam(String groupId, String groupType, String groupRange, String groupAppFIDs) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupRange = groupRange;
        this.groupAppFIDs = groupAppFIDs;
    }

    public class DelFromPanelResult {
    }

}
