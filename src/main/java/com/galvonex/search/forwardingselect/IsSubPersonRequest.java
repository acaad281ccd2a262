/*
 * Asks the server whether a person is a sub-account. The caller sets personId through setPersonId
 * before the request is sent. getPureJSON sends it with the signed-in user's open eid and open
 * token, getHeaders adds a fixed app key and an environment signature, and parse reads the "isSub"
 * flag from the reply.
 */
package com.galvonex.search.forwardingselect;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsSubPersonRequest extends PureJSONRequest<Boolean> {

    //子账号判断
    private String personId;

    public IsSubPersonRequest(Response.ResponseCallback<Boolean> callback) {
        super(UrlUtils.buildUrl("openaccess/contacts/isSubPerson"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Both headers are added on top of whatever the base request supplies.
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("eid", Me.get().open_eid);
        object.put("token", PreferenceStore.getInstance().getOpenToken());
        // On Android, put with a null value removes the key, so an unset personId is left out of
        // the body.
        object.put("personId", personId);
        return object.toString();
    }

    @Override
    protected Boolean parse(String json) throws ParseException {

        boolean returnValue = false;
        try {
            JSONObject jsonObtect = new JSONObject(json);
            // A missing "isSub" yields false; only text that is not a JSON object raises
            // ParseException.
            returnValue = jsonObtect.optBoolean("isSub");

        } catch (Exception e) {
            throw new ParseException(e);
        }

        return returnValue;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
