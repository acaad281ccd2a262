/*
 * Saves an attendance group's advanced settings and returns the id in the reply. setParams stores
 * a SignGroupSetupInfo. getParams later serialises the whole object with Gson into a single
 * jsonParam form value.
 */
package com.galvonex.checkin.request;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存考勤组
 */
public class SaveCheckinGroupRequest extends Request<String> {

    public SaveCheckinGroupRequest(Response.ResponseCallback<String> callback) {
        super(1,
                UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/attendanceSetAdvanced.json"), callback);
    }

    private SignGroupSetupInfo groupInfo;
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = new Gson();
        // If groupInfo was never set, Gson produces the text null, and that text is still sent.
        String jsonStr = gson.toJson(groupInfo);
        map.put("jsonParam", jsonStr);
        return map;
    }

    @Override
    protected String parse(String rawResult) throws ParseException {
        
        try {
            JSONObject jsonObject = new JSONObject(rawResult);
            // Returns the empty string when the reply has no id field; a reply that is not a JSON
            // object raises ParseException.
            return jsonObject.optString("id");
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setParams(SignGroupSetupInfo groupInfo) {
        
        this.groupInfo = groupInfo;
    }

}
