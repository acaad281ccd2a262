/*
 * Fetches the light app types used in one group. setParams stores groupId, the body is {"groupId":
 * ...}, and parse maps the reply's list array to AppType objects.
 */
package com.galvonex.request;

import com.melvenix.android.domain.AppType;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListAppTypeRequest extends PureJSONRequest<List<AppType>> {
    private String groupId;

    public GetListAppTypeRequest(Response.ResponseCallback<List<AppType>> callback) {
        super(UrlUtils.buildApiUrl("openapi/client/v1/msgassist/lightAppMessage/listAppType.json"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // If groupId was never set, org.json drops the key and the body is {}.
        json.put("groupId", groupId);
        return json.toString();
    }

    @Override
    protected List<AppType> parse(String json) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // list is required, so a reply without it, or a malformed body, surfaces as a
            // ParseException.
            JSONArray array = jsonObject.getJSONArray("list");
            List<AppType> apptypes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.optJSONObject(i);
                // Non-object entries are dropped. An empty list array yields an empty, non-null
                // list.
                if (info != null) {
                    apptypes.add(new AppType(info));
                }
            }
            return apptypes;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setParams(String groupId) {
        this.groupId = groupId;
    }
}
