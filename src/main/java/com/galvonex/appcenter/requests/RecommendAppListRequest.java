/*
 * Fetches the recommended app list. The payload holds only the stored open token, and the fixed
 * appkey and signature are added to the headers. The reply is a top-level JSON array that becomes
 * a list of PortalModel in array order. Any parse error, including a reply that is not an array,
 * becomes a ParseException.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAppListRequest extends PureJSONRequest<List<PortalModel>> {

    public RecommendAppListRequest(Response.ResponseCallback<List<PortalModel>> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/RecommendAppList"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        // This extends the base headers rather than replacing them, so whatever the superclass
        // sets is kept.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("token", PreferenceStore.getInstance().getOpenToken());
        return jo.toString();
    }

    @Override
    protected List<PortalModel> parse(String s) throws ParseException {
        try {
            List<PortalModel> list = new ArrayList<>();
            JSONArray array = new JSONArray(s);
            for(int i = 0; i < array.length(); i++){
                // A non-object element gives null from optJSONObject, and that null goes to
                // PortalModel.parse unchanged; an exception there fails the whole list.
                list.add(PortalModel.parse(array.optJSONObject(i)));
            }
            return list;
        } catch (Exception e){
            throw new ParseException(e);
        }
    }

}
