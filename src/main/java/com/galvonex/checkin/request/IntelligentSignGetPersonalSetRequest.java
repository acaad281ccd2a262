/*
 * Reads the user's automatic sign-in setting from the attendance personalSet endpoint and maps it
 * to a PersonalSetInfo. The URL embeds RuntimeState.getNetwork() once, at construction, so a later
 * network change does not affect an existing instance.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.PersonalSetInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IntelligentSignGetPersonalSetRequest extends Request<PersonalSetInfo> {
    
    public IntelligentSignGetPersonalSetRequest(Response.ResponseCallback<PersonalSetInfo> callback) {
        super(0,
                UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/personalSet.json"), callback);
    }
    
    @Override
    public Map<String, String> getParams() {
        // This override sends no form values.
        return new HashMap<String, String>();
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
    @Override
    protected PersonalSetInfo parse(String rawResult) throws ParseException {
        try {
            // Stays null when data or data.automaticSignIn is absent, so callers receive null
            // rather than a default object.
            PersonalSetInfo result = null;
            JSONObject json = new JSONObject(rawResult);
            JSONObject data = json.optJSONObject("data");
            if(data!=null){
                JSONObject signInJson = data.optJSONObject("automaticSignIn");
                if (signInJson != null) {
                    result = new PersonalSetInfo();
                    result.setMsg(signInJson.optString("msg"));
                    // A missing status defaults to 2 and a missing msg to the empty string,
                    // following optInt and optString.
                    result.setStatus(signInJson.optInt("status",2));
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

}
