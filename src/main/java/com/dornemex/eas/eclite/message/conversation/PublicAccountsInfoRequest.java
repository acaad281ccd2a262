/*
 * Builds a JSON-mode request for details of several public accounts. The caller sets publicIds to
 * JSON array text, and getJsonBody wraps the parsed array under "ids".
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicAccountsInfoRequest extends BaseRequest{
    public String publicIds = null;

    @Override
    public void initRequest() {
        setMode(MODE_JSON);
        setRequestPath(1, "ecLite/convers/pubacct/publicAccountsInfo.action");
    }

    @Override
    public RequestParam[] getParams() {
        return null;
    }

    @Override
    public JSONObject getJsonBody() throws Exception{
        Map map = new HashMap();
        // publicIds is parsed as JSON array text, e.g. "[\"a\",\"b\"]" yields the body
        // {"ids":["a","b"]}.
        JSONArray array = new JSONArray(publicIds);
        map.put("ids", array);
        return new JSONObject(map);
    }
}
