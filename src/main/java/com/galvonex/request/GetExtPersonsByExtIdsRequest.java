/*
 * Loads external contacts by their ext ids. It posts the extids string and the getCrm flag. Each
 * object in the reply's "extperson" array becomes a PersonInfo, which is then converted to a
 * PersonDetail in result.persons.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * extId获取人员
 */
public class GetExtPersonsByExtIdsRequest extends PureJSONRequest<GetExtPersonsByExtIdsRequest
        .ExtPersonsResult> {

    /**
     * Public fields, so callers may set them directly or through setParam before the body is
     * built.
     */
    public String extids;
    public boolean getCrm = false;

    public GetExtPersonsByExtIdsRequest(Response.ResponseCallback<GetExtPersonsByExtIdsRequest.ExtPersonsResult> callback) {
        super(UrlUtils.buildUrl("openaccess/extcontact/getextpersonsbyextids"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("extids", extids);
        // getCrm is sent as a JSON boolean and is false unless changed.
        json.put("getCrm", getCrm);
        return json.toString();
    }

    @Override
    protected ExtPersonsResult parse(String json) throws ParseException {
        // The result is created before parsing and is always returned. If the reply is not JSON or
        // lacks an "extperson" array, the JSONException is only printed, and persons stays null.
        ExtPersonsResult result = new ExtPersonsResult();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray personArr = data.getJSONArray("extperson");
            result.persons = new ArrayList<>();
            JSONObject dataObj;
            PersonInfo personInfo;
            for (int i = 0; i < personArr.length(); i++) {
                // Entries that are not objects are skipped, so persons can hold fewer items than
                // the array.
                dataObj = personArr.optJSONObject(i);
                if (dataObj != null) {
                    personInfo = new PersonInfo(dataObj);
                    result.persons.add(personInfo.parserToPerson(null));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class ExtPersonsResult {
        public List<PersonDetail> persons;

    }

    /**
     * Sets both body values in one call and overwrites any values assigned to the public fields
     * directly.
     */
    public void setParam(String extids, boolean getCrm) {
        this.extids = extids;
        this.getCrm = getCrm;

    }
}
