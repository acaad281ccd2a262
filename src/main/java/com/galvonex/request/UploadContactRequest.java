package com.galvonex.request;

import com.zennonia.yzj.R;
import com.google.gson.Gson;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.ContactPerson;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.CryptUtils;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.utils.DeviceIdProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the current user's contacts. The user, enterprise and device ids are read when the body
 * is built, not at construction.
 */
public class UploadContactRequest extends PureJSONRequest<Void> {
    private List<ContactPerson> persons = new ArrayList<>();

    public UploadContactRequest(List<ContactPerson> perSons, Response.ResponseCallback<Void> listener) {
        super(UrlUtils.buildApiUrl("/openaccess/infoanalyse/contactnew"), listener);
        // Copies the list so later changes by the caller do not alter what is uploaded. A null
        // list throws here.
        this.persons.addAll(perSons);
    }

    /**
     * Records a collection event plus a bucketed count. For example, 30 goes to less_50, 75 to
     * fifty_to_onehundred, 120 to hundred_to_150, and 150 or more to more_than_150.
     */
    private void traceUmeng(int count) {
        int programs_id;
        int people_count_id;
        EventTracker.trackEvent("contact_collect");
        HashMap<String, String> map = new HashMap<>();
        map.put(ContextUtils.getString2(R.string.contacts_program), RoleInfoStore.getInstance().getProgramName());
        if (count < 50) {
            programs_id = R.string.contacts_people_count;
            people_count_id = R.string.less_50;
        } else if (count < 50 || count >= 100) {
            if (count < 100 || count >= 150) {
                programs_id = R.string.contacts_people_count;
                people_count_id = R.string.more_than_150;
            } else {
                programs_id = R.string.contacts_people_count;
                people_count_id = R.string.hundred_to_150;
            }
        } else {
            programs_id = R.string.contacts_people_count;
            people_count_id = R.string.fifty_to_onehundred;
        }
        map.put(ContextUtils.getString2(programs_id), ContextUtils.getString2(people_count_id));
        EventTracker.trackEventValue("contact_collect_num", map, count);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Tracking fires every time the body is built, so a retried build records the event again.
        traceUmeng(persons.size());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", UserSettings.getUser().id);
        // The contact list is sent encrypted
        String uploadData = CryptUtils.encrypt(new Gson().toJson(persons), CommonConstants.getEncryptKey());
        // A null encryption result becomes an empty string, so "data" is always sent.
        uploadData = uploadData == null ? "" : uploadData;
        jsonObject.put("data", uploadData);
        // Marks "data" as encrypted and must stay paired with the encryption call.
        jsonObject.put("en", true);
        jsonObject.put("eid", Me.get().open_eid);
        jsonObject.put("personId", Me.get().id);
        jsonObject.put("deviceId", DeviceIdProvider.getInstance().getDeviceId());
        return jsonObject.toString();
    }

    @Override
    protected Void parse(String pureData) throws ParseException {
        return null;
    }

}
