package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

import org.json.JSONObject;

/**
 * A workbench card changed (a system message from the server); posted on the event bus and sent
 * to pages as cardUpdate.
 */
public class CloudWorkUpdateEvent implements IProguardKeeper {
    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
