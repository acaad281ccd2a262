package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.melvenix.android.domain.CompanyContact;

import org.json.JSONObject;

/**
 * data is the company: networkId, networkName, networkPhotoUrl and the rest of a CompanyContact.
 * networkInfo and companyContact are the same parsed company.
 */
public class CompanyInfoResponse extends BaseJsonResponse {

    public CompanyContact companyContact;
    public CompanyContact networkInfo;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data != null) {
            companyContact = new CompanyContact(data);
            companyContact.networkId = data.optString("networkId");
            companyContact.networkName = data.optString("networkName");
            companyContact.networkPhotoUrl = data.optString("networkPhotoUrl");
            networkInfo = companyContact;
        }
    }
}
