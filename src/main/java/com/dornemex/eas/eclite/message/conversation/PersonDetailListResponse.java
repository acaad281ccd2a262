/*
 * Replaces the local person cache with the persons in a reply's "data" array. A missing or empty
 * array returns before anything is deleted, so such a reply leaves the cache as it was; otherwise
 * deleteXtPersons runs first and each mapped PersonDetail is then saved.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.melvenix.android.dao.PersonCacheDao2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonDetailListResponse extends BaseJsonResponse {

    @Override
    protected void decodeBody(JSONObject obj) throws Exception {
        JSONArray array = obj.optJSONArray("data");

        if (array == null || array.length() <= 0) {
            return;
        }

        // The delete must come before the saves, or the fresh entries would be wiped with the old
        // ones.
        PersonCacheDao2.getInstance().deleteXtPersons();
        for (int i = 0; i < array.length(); i++) {
            PersonDetail detail = PersonDetailMapper.json2PersonDetail(array.getJSONObject(i));
            PersonCacheDao2.getInstance().saveDetail(detail);
        }
    }
}
