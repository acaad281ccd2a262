/*
 * Saves the user's automatic sign-in choice to the same personalSet URL the read request uses, but
 * passes 1 rather than 0 to the base constructor. It maps the reply's data.automaticSignIn object
 * to a PersonalSetInfo. Callers set the flag with setAutomaticSignIn before the request runs, and
 * getParams reads it at that point.
 */
package com.galvonex.checkin.request;

import android.text.TextUtils;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.PersonalSetInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IntelligentSignPersonSetRequest extends Request<PersonalSetInfo> {
    
    public IntelligentSignPersonSetRequest(Response.ResponseCallback<PersonalSetInfo> callback) {
        super(1,
                UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/personalSet.json"), callback);
    }

    /**
     * Defaults to false, so a request whose flag was never set sends automaticSignIn=false.
     */
    private boolean automaticSignIn;
    
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> result = new HashMap<String, String>();
        // String.valueOf produces the literal text true or false.
        result.put("automaticSignIn", String.valueOf(automaticSignIn));
        return result;
    }

    public boolean isAutomaticSignIn() {
        return automaticSignIn;
    }

    public void setAutomaticSignIn(boolean automaticSignIn) {
        this.automaticSignIn = automaticSignIn;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
    @Override
    protected PersonalSetInfo parse(String rawResult) throws ParseException {
        try {
            JSONObject json = null;
            PersonalSetInfo result = null;
            // An empty or null reply yields null without any JSON parsing. A non-empty reply
            // missing data or automaticSignIn also yields null. When the object is present but has
            // no status, it gets status 2.
            if (!TextUtils.isEmpty(rawResult)) {
                json = new JSONObject(rawResult);
                JSONObject data = json.optJSONObject("data");
                if(data!=null){
                    JSONObject signInJson = data.optJSONObject("automaticSignIn");
                    if (signInJson != null) {
                        result = new PersonalSetInfo();
                        result.setMsg(signInJson.optString("msg"));
                        result.setStatus(signInJson.optInt("status",2));
                    } 
                }
            }
            return result;
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }

}
