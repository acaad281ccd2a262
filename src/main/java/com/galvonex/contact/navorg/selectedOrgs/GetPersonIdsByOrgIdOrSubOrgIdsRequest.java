/*
 * Sends an organization id and a sub-person flag as JSON to the getPersonIdsByOrgIdOrSubOrgIds
 * endpoint. It turns the JSON array reply into a map from person id to that person's long org ids.
 * Callers set orgId and getSubPerson before the request runs, because getPureJSON reads the fields
 * only when the body is built.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonIdsByOrgIdOrSubOrgIdsRequest extends PureJSONRequest<HashMap<String, PersonLongOrgIds>> {

    private String orgId;
    private String getSubPerson;

    public GetPersonIdsByOrgIdOrSubOrgIdsRequest(Response.ResponseCallback<HashMap<String, PersonLongOrgIds>> listener) {
        super(UrlUtils.jQ("openaccess/newrest/getPersonIdsByOrgIdOrSubOrgIds"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> headers = super.getHeaders();
        // A fixed app key and a signature from EnvConfig are added on top of the base headers.
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orgId", orgId);
        // Both values go in as strings. org.json drops a key whose value is null, so an unset
        // field is left out of the body.
        jsonObject.put("getSubPerson", getSubPerson);
        return jsonObject.toString();
    }

    @Override
    protected HashMap<String, PersonLongOrgIds> parse(String response) throws ParseException {

        try {
            JSONArray array = new JSONArray(response);
            HashMap<String, PersonLongOrgIds> personMap = null;
            // An empty array yields null rather than an empty map, so callers must handle a null
            // result.
            if (array.length() > 0) {
                personMap = new HashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        PersonLongOrgIds orgIds = new PersonLongOrgIds(jsonObject);
                        // Array entries that are not objects are skipped, and when a personId
                        // repeats, the last entry wins.
                        personMap.put(jsonObject.optString("personId"), orgIds);
                    }
                }
            }
            return personMap;
        } catch (Exception e) {
            // Any failure, including a reply that is not a JSON array, surfaces as ParseException.
            throw new ParseException(e);
        }
    }

    public void setGetSubPerson(String getSubPerson) {
        this.getSubPerson = getSubPerson;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
