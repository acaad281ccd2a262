/*
 * Request that sends networkId, threadId and the desc flag as a JSON body, with the stored
 * openToken as a URL parameter. getParams returns null because no form fields are used.
 * JSONObject.put removes a key whose value is null, so an unset networkId or threadId is simply
 * absent from the body.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.config.store.PreferenceStore;

import org.json.JSONObject;

public class ServerDayFileCountRequest extends Request {

    public String networkId;
    public boolean desc;
    public String threadId;

    @Override
    public void configure() {
        setUrl(6, "/docrest/doc/user/servendayfilecount");
    }

    @Override
    public Param[] getParams() {
        return null;
    }

    @Override
    public Param[] getUrlParams() {
        return Param.with("openToken", PreferenceStore.getInstance().getOpenToken()).build();
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("networkId", networkId);
        json.put("threadId", threadId);
        json.put("desc", desc);
        return json;
    }
}
