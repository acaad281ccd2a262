/*
 * Fetches the administrators of an app and returns them as PersonDetail records. The request body
 * is an empty JSON object. parse reads a top-level JSON array and looks up each entry in the
 * person cache by personId. On a miss it builds a minimal record from the entry's own fields.
 * Every returned record gets the same sortLetter from a string resource.
 */
package com.galvonex.request;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的管理员
 */
public class FindAppAdminRequest extends PureJSONRequest<FindAppAdminRequest.AppAdminResult> {

    public FindAppAdminRequest(Response.ResponseCallback<AppAdminResult> callback) {
        super(UrlUtils.getServiceUrl("openaccess/lightapp/findAppAdmin"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        return obj.toString();
    }

    @Override
    protected AppAdminResult parse(String result) throws ParseException {
        AppAdminResult backObj = new AppAdminResult();
        try {
            JSONArray array = new JSONArray(result);
            List<PersonDetail> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String personId = obj.optString("personId");
                // Entries with a missing or empty personId are skipped, so the result can be
                // shorter than the array.
                if (StringUtils2.isNullOrEmpty(personId)) {
                    continue;
                }
                PersonDetail detail = PersonCacheDao2.getInstance().getByPersonId(personId);
                // On a cache miss, only oid, id, eid and name are filled from the reply; other
                // fields keep their defaults.
                if (detail == null) {
                    detail = new PersonDetail();
                    detail.oid = obj.optString("oid");
                    detail.id = obj.optString("personId");
                    detail.eid = obj.optString("eid");
                    detail.name = obj.optString("personName");

                    detail.sortLetter = ContextUtils.getString2(R.string.ext_266);
                } else {
                    detail.sortLetter = ContextUtils.getString2(R.string.ext_266);
                }

                list.add(detail);
            }
            backObj.admins = list;
            return backObj;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * This is a non-static inner class, so each instance belongs to a request instance. admins
     * stays null until parse fills it.
     */
    public class AppAdminResult {
        public List<PersonDetail> admins;
    }
}
