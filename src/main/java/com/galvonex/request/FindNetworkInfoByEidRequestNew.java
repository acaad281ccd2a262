/*
 * Looks up an enterprise network's display details by its eid and maps them into a CompanyContact.
 * The public eid field must be set before the body is built. getPureJSON sends it together with
 * the stored open token, and getHeaders adds a fixed appkey and a computed signature to the base
 * headers.
 */
package com.galvonex.request;

import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindNetworkInfoByEidRequestNew extends PureJSONRequest<CompanyContact> {
    /**
     * Read only when getPureJSON runs. org.json drops a key whose value is null, so an unset eid
     * is left out of the body.
     */
    public String eid;

    public FindNetworkInfoByEidRequestNew(Response.ResponseCallback<CompanyContact> callback) {
        super(UrlUtils.getServiceUrl("openaccess/newrest/findNetworkInfoByEid"), callback);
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
        JSONObject obj = new JSONObject();
        obj.put("token", PreferenceStore.getInstance().getOpenToken());
        obj.put("eid", eid);
        return obj.toString();
    }

    @Override
    protected CompanyContact parse(String result) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(result);
            CompanyContact contact = new CompanyContact();
            // networkPhotoUrl, networkName and userCount are required; a missing one makes
            // getString throw, which becomes a ParseException. allowMemberCount defaults to true
            // when it is absent.
            contact.networkPhotoUrl = jsonObject.getString("networkPhotoUrl");
            contact.networkName = jsonObject.getString("networkName");
            contact.usercount = jsonObject.getString("userCount");
            contact.allowMemberCount = jsonObject.optBoolean("allowMemberCount", true);
            return contact;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
