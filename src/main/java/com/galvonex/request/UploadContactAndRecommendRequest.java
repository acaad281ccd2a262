package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.domain.ContactPerson;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.ui.utils.CryptUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads contacts and returns company contacts parsed from the reply's JSON array.
 */
public class UploadContactAndRecommendRequest extends PureJSONRequest<List<CompanyContact>> {
    private String userId;
    private List<ContactPerson> persons;
    private String showunjoinable;

    public UploadContactAndRecommendRequest(Response.ResponseCallback<List<CompanyContact>> listener) {
        super(UrlUtils.buildUrl("openaccess/newrest/uploadcontactsandrecommend"), listener);
    }

    /**
     * Sends the same fixed app key and signature headers as the other openaccess requests.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("showunjoinable", showunjoinable);
        // The contact list is sent encrypted
        String uploadData = CryptUtils.encrypt(new Gson().toJson(persons), CommonConstants.getEncryptKey());
        // A null encryption result becomes an empty string, so "contacts" is always present in the
        // body.
        uploadData = uploadData == null ? "" : uploadData;
        jsonObject.put("contacts", uploadData);
        // This flag tells the server that "contacts" is ciphertext, so it must stay paired with
        // the encryption above.
        jsonObject.put("en", true);
        return jsonObject.toString();
    }

    /**
     * Any failure, including a reply that is not a JSON array, is rethrown as ParseException so it
     * reaches the error callback.
     */
    @Override
    protected List<CompanyContact> parse(String pureData) throws ParseException {
        try {
            return CompanyContact.getCompanyContacts(new JSONArray(pureData));
        }catch (Exception e){
            throw new ParseException(e);
        }

    }

    /**
     * persons is stored by reference. Changes the caller makes to the list before the body is
     * built are sent.
     */
    public void setParams(String userId, List<ContactPerson> persons, String showunjoinable) {
        this.userId = userId;
        this.persons = persons;
        this.showunjoinable = showunjoinable;
    }
}
