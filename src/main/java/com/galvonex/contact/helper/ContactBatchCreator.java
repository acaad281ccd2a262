/*
 * Registers contacts as users on the server in one batch call. createContact wraps a single name
 * and phone into a list and passes it to createContacts. createContacts turns each user into a
 * JSON object, adds the registration source and source type given at construction, and enqueues
 * one request. On success the server's person list goes to the CreateCallback; on failure only a
 * toast with the error message is shown.
 */
package com.galvonex.contact.helper;

import android.content.Context;

import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.contact.domain.ContactUser;
import com.galvonex.contact.request.CreatebatchcontactuserRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact batch creator
 */
public class ContactBatchCreator {
    private Context context;
    private CreateCallback callback;
    private String regSource;
    private String regSourceType;

    /**
     * Receives the persons the server returns for the batch; it is not called when the batch fails
     * or is never sent.
     */
    public interface CreateCallback {
        void onCreated(List<PersonInfo> persons);
    }

    public ContactBatchCreator(Context context, String regSource, String regSourceType, CreateCallback callback) {
        this.context = context;
        this.regSource = regSource;
        this.regSourceType = regSourceType;
        this.callback = callback;
    }

    /**
     * Create single contact
     */
    public void createContact(String name, String phone) {
        // Example: createContact("A", "100") sends the array [{"name":"A","mobile":"100"}].
        List<ContactUser> list = new ArrayList<>();
        ContactUser item = new ContactUser();
        item.setName(name);
        item.setPhone(phone);
        list.add(item);
        createContacts(list);
    }

    /**
     * Create multiple contacts batch
     */
    public void createContacts(List<ContactUser> users) {
        // A null or empty list sends nothing, and no callback or toast follows.
        if (users == null || users.isEmpty()) {
            return;
        }
        // An exception while building the JSON or the request ends the call with no request sent
        // and no callback.
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray();
            for (int i = 0; i < users.size(); i++) {
                org.json.JSONObject userJson = new org.json.JSONObject();
                userJson.put("name", users.get(i).getName());
                // The phone number goes out under the key "mobile".
                userJson.put("mobile", users.get(i).getPhone());
                jsonArray.put(userJson);
            }
            CreatebatchcontactuserRequest request = new CreatebatchcontactuserRequest(
                new Response.ResponseCallback<List<PersonInfo>>() {
                    @Override
                    protected void onSuccess(List<PersonInfo> persons) {
                        callback.onCreated(persons);
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        ToastUtils.showMessage(context, e.getErrorMessage());
                    }
                });
            request.setRegSource(regSource);
            request.setRegSourceType(regSourceType);
            request.setUserStr(jsonArray);
            // The outcome reaches only the ResponseCallback above: onCreated on success, a toast
            // on failure.
            NetworkManager.getInstance().enqueue(request);
        } catch (Exception e) {
            // ignore error
        }
    }
}
