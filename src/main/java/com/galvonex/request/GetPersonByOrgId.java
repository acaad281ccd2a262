/*
 * Fetches the people in an organisation unit. setOrgId and setCount fill the body alongside the
 * user's open eid, and parse turns the reply's total and personList into a PersonListResult,
 * mapping each entry with PersonDetailMapper.
 */
package com.galvonex.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.galvonex.domain.PersonListResult;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonByOrgId extends PureJSONRequest<PersonListResult> {
    private String orgId;
    private int count;

    public GetPersonByOrgId(Response.ResponseCallback<PersonListResult> callback) {
        super(UrlUtils.buildApiUrl("openaccess/user/getPersonByOrgId"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", Me.get().open_eid);
        json.put("orgId", orgId);
        // count is sent as 0 if setCount was not called, and a null orgId drops that key.
        json.put("count", count);
        return json.toString();
    }

    @Override
    protected PersonListResult parse(String json) throws ParseException {
        try {
            if (StringUtils2.isEmpty(json)) {
                // An empty body yields null, not an empty result.
                return null;
            }
            PersonListResult personListResult = new PersonListResult();
            JSONObject object = new JSONObject(json);
            // total falls back to 0 and is stored as sent, without comparing it to the number of
            // persons parsed.
            int total = object.optInt("total", 0);
            personListResult.setTotal(total);
            JSONArray array = object.optJSONArray("personList");
            // The list is always non-null, so a missing or empty personList gives an empty list.
            List<PersonDetail> personsList = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    // Non-object entries are skipped, so the list can be shorter than personList.
                    if (jsonObject != null) {
                        PersonDetail person = PersonDetailMapper.json2PersonDetail(jsonObject);
                        personsList.add(person);
                    }
                }
            }
            personListResult.setPersonsList(personsList);
            return personListResult;
        } catch (Exception e) {
            // Any failure in JSON parsing or in the mapper becomes a ParseException.
            throw new ParseException(e);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
