/*
 * Sends the user's local contacts to the server and gets back matching company colleagues. The
 * constructor copies the given persons into the request. getPureJSON adds the user id and network
 * id, serialises the persons with Gson, encrypts that text with the key from CommonConstants, and
 * sets en to true. parse reads a top-level JSON array through CompanyContactUser.getUsers.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.CompanyContactUser;
import com.melvenix.android.domain.ContactPerson;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.EncryptUtils;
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

/**
 * @Description 获取本地通讯录同事
 */
public class GetLocalRecContactRequest extends PureJSONRequest<List<CompanyContactUser>> {

    private List<ContactPerson> persons = new ArrayList<>();

    public GetLocalRecContactRequest(List<ContactPerson> persons, Response.ResponseCallback<List<CompanyContactUser>> listener) {
        super(UrlUtils.buildApiUrl("openaccess/newrest/getlocalreccontact"), listener);
        // The elements are copied into the request's own list, so later changes to the caller's
        // list do not alter the body. A null list throws here.
        this.persons.addAll(persons);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        // The signature comes from EnvConfig on every call, together with the same appkey header
        // used by the other signed requests.
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", Me.get().getUserId());
        jsonObject.put("networkid", UserSettings.getNetworkId());
        String personsStr = new Gson().toJson(persons);
        String personStr = EncryptUtils.encrypt(personsStr, CommonConstants.getEncryptKey());
        // A null result from encrypt is sent as an empty string, so the contacts key is always
        // present.
        jsonObject.put("contacts", personStr ==null?"":personStr);
        jsonObject.put("en", true);
        return jsonObject.toString();
    }

    @Override
    protected List<CompanyContactUser> parse(String json) throws ParseException {
        try {
            // The reply must be a JSON array at the top level; anything else is rethrown as a
            // ParseException.
            return CompanyContactUser.getUsers(new JSONArray(json));
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
