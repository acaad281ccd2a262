/*
 * Fetches reminder settings from the get_remind API and turns the JSON array reply into
 * SignRemindNewInfo objects using the shared Gson from JsonHelper. getMethod is overridden to
 * return 0, while getPureJSON still builds an empty JSON object body.
 */
package com.galvonex.checkin.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAttendGetRemindListRequest extends PureJSONRequest<List<SignRemindNewInfo>> {
    public DAttendGetRemindListRequest(Response.ResponseCallback<List<SignRemindNewInfo>> listener) {
        super(UrlUtils.buildApiUrl("/attendance-signapi/config/remind/get_remind"), listener);
    }

    /**
     * Returns 0, the same method code that CheckinStateRequest passes for its read.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    protected List<SignRemindNewInfo> parse(String json) throws ParseException {
        try {
            // Starts empty, so a null or empty reply yields an empty list rather than null.
            List<SignRemindNewInfo> remindNewInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject returns null for non-object entries, which are skipped, as
                        // are entries Gson maps to null; for example, [{...}, 5, {...}] yields two
                        // items.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (null != jsonObject) {
                            SignRemindNewInfo remindNewInfo = JsonHelper.getGson().fromJson(jsonObject.toString(), SignRemindNewInfo.class);
                            if (null != remindNewInfo) {
                                remindNewInfos.add(remindNewInfo);
                            }
                        }
                    }
                }
            }
            return remindNewInfos;
        } catch (Exception ex) {
            // A reply that is not a JSON array, such as a JSON object, fails in the JSONArray
            // constructor and is rethrown here as ParseException.
            throw new ParseException(ex);
        }
    }
}
