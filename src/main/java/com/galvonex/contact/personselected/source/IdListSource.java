/*
 * Reads persons by the ids held in a JSON array string, ignoring the prefix.
 */
package com.galvonex.contact.personselected.source;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IdListSource implements PersonSource {

    private String idsJson;
    List<String> idList;

    public IdListSource(String ids){
        idsJson = ids;
    }
    
    @Override
    public List<PersonDetail> load(String prefix) {
        // An empty string returns null before any parsing.
        if (StringUtils2.isEmpty(idsJson)) {
            return null;
        }
        try {
            // For ["a","b"] the loop collects a and b and the DAO is queried with both; malformed
            // JSON is caught and logged, giving null.
            JSONArray array = new JSONArray(idsJson);
            if (array.length() > 0) {
                idList = new ArrayList<>();
                for (int i = 0; i < array.length(); i ++) {
                    String id = array.optString(i);
                    idList.add(id);
                }
            }

            // An empty array collects nothing, so idList stays null on a first call and null is
            // returned.
            if(idList != null && idList.size() > 0){
                return PersonCacheDao2.getInstance().queryByOids(idList);
            }

        } catch (Exception e) {
            LogUtil.debug(e.toString());
        }
        return null;
    }
}
