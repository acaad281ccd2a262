/*
 * Request that renames a folder in a group's document store, sending the openToken from
 * PreferenceStore as a URL parameter. The same three fields, groupId, newName and fileId, are
 * exposed both as form params and as a JSON body, so either encoding carries identical values.
 * JSONObject.put drops a key whose value is null.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.config.store.PreferenceStore;

import org.json.JSONObject;

public class FolderRenameRequest extends Request {

    public String groupId;
    public String newName;
    public String fileId;

    @Override
    public void configure() {
        setMode(1);
        setUrl(6, "docrest/v1/group/folder/rename");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).add("newName", newName).add("fileId", fileId).build();
    }

    @Override
    public Param[] getUrlParams() {
        return Param.with("openToken", PreferenceStore.getInstance().getOpenToken()).build();
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        json.put("newName", newName);
        json.put("fileId", fileId);
        return json;
    }
}
