/*
 * Requests details of one message in a group as a JSON body. getParams returns null because the
 * body comes from getJsonParams. There, putOpt leaves out groupId or msgId when either is still
 * null.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class MsgInfoRequest extends Request {

    public String groupId;

    public String msgId;

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(1, "ecLite/convers/notrace/msgInfo");
    }

    @Override
    public Param[] getParams() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.putOpt("groupId", groupId);
        json.putOpt("msgId", msgId);
        return json;
    }

}
