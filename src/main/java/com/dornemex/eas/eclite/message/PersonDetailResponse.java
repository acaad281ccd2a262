/*
 * Maps the data object of a reply to a PersonDetail, which getPersonDetail returns. getJSONObject
 * throws when data is absent, so a reply without it fails to decode rather than yielding a null
 * detail.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class PersonDetailResponse extends BaseJsonResponse {

    private PersonDetail personDetail;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        PersonDetail personDetail = PersonDetailMapper.json2PersonDetail(body.getJSONObject("data"));
        this.personDetail = personDetail;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

}
