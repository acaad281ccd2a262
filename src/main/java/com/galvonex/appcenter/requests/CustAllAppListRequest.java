/*
 * Fetches the full app list for the current user. The request adds a fixed appkey and a computed
 * signature to the headers, and the JSON payload holds the stored open token and the user's ERP
 * ids. The reply is a top-level JSON array, and each element becomes a PortalModel in array order;
 * any failure while parsing becomes a ParseException.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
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

public class CustAllAppListRequest extends PureJSONRequest<List<PortalModel>> {

    public CustAllAppListRequest(Response.ResponseCallback<List<PortalModel>> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/custAllAppList"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        // This adds to the map the base class supplies, so the base headers are kept.
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("token", PreferenceStore.getInstance().getOpenToken());
        // putOpt leaves out erpId and erpRoleId when they are null, so a user without them sends
        // only the token.
        jo.putOpt("erpId", Me.get().erpId);
        jo.putOpt("erpRoleId", Me.get().erpRoleId);
        return jo.toString();
    }

    @Override
    protected List<PortalModel> parse(String s) throws ParseException {
        try {
            List<PortalModel> list = new ArrayList<>();
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed to PortalModel.parse unchanged.
                list.add(PortalModel.parse(array.optJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }
}
