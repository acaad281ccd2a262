/*
 * Sends one tag's membership change for external contacts. Callers fill the tag name and the
 * arrays of person IDs to add and remove through the setters, and getPureJSON turns them into a
 * single JSON body. The response content is ignored and parse always yields null.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditexttaguserRequest extends PureJSONRequest<Void> {
    private String tagName;
    private JSONArray addPersonIds, delPersonIds;

    public EditexttaguserRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.createRequestUrl("openaccess/extcontact/editexttaguser"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // A setter that is never called leaves its field null, and org.json put with a null value
        // drops the key, so an unset array is left out of the body rather than sent as null.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("tagName", tagName);
        jsonObj.put("addPersonIds", addPersonIds);
        jsonObj.put("delPersonIds", delPersonIds);
        return jsonObj.toString();
    }

    @Override
    protected Void parse(String jsonString) throws ParseException {
        return null;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setAddPersonIds(JSONArray addPersonIds) {
        this.addPersonIds = addPersonIds;
    }

    public void setDelPersonIds(JSONArray delPersonIds) {
        this.delPersonIds = delPersonIds;
    }
}
