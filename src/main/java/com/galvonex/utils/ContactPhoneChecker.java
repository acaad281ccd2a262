/*
 * Picks a phone number from a contact card and asks the server which person it belongs to, passing
 * that person or null to PersonInfoCallback. handleContactInfo sorts and converts the card's
 * items, keeps the type "P" entries in the contacts field, and selects a number.
 * checkRelationshipByPhone then sends an asynchronous request. A null card or blank number calls
 * back at once with null; otherwise the callback comes from the network response.
 */
package com.galvonex.utils;

import android.content.Context;

import com.pelrofen.sdk.ContactInfo;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.account.login.LoginContact;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CheckRelationshipByPhoneRequest;
import com.galvonex.ui.model.ContactItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactPhoneChecker {

    /**
     * Filled by handleContactInfo; getPhoneFromContacts reads it, so the order of those calls
     * matters.
     */
    List<LoginContact> contacts;

    private PersonInfo personInfo;

    private PersonInfoCallback callback;

    private Context context;

    public ContactPhoneChecker(Context context, PersonInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void filterContactsByType(List<LoginContact> contactList, List<LoginContact> filteredList, String type) {
        for (LoginContact contact : contactList) {
            if (contact.type.equals(type)) {
                filteredList.add(contact);
            }
        }
    }

    /**
     * The first pass takes the first "P" entry with the department label. The second pass only
     * helps when that entry's value is empty: it finds a later labelled entry whose value passes
     * isPhoneNumber.
     */
    private String getPhoneFromContacts() {
        String phoneNumber = "";
        for (LoginContact contact : contacts) {
            if (contact.type.equals("P") && contact.name.equals(LoginContact.DepartmentLabels.departmentItemLabel)) {
                phoneNumber = contact.value;
                break;
            }
        }
        if (StringUtils2.isEmpty(phoneNumber)) {
            for (LoginContact contact : contacts) {
                if (contact.type.equals("P") && contact.name.equals(LoginContact.DepartmentLabels.departmentItemLabel)
                        && DensityUtils.isPhoneNumber(contact.value)) {
                    phoneNumber = contact.value;
                    break;
                }
            }
        }
        return phoneNumber;
    }

    public void handleContactInfo(ContactInfo contactInfo) {
        String phoneNumber = "";
        if (contactInfo == null) {
            callback.onResult(null);
            return;
        }
        // Any exception while sorting or converting is swallowed, leaving the number "", so the
        // callback receives null.
        try {
            ArrayList items = contactInfo.getItems();
            Collections.sort(items, new ContactItemComparator());
            List<LoginContact> contacts = LoginContact.dealwith(items);
            this.contacts = new ArrayList<>();
            filterContactsByType(contacts, this.contacts, "P");
            phoneNumber = getPhoneFromContacts();
        } catch (Exception e) {
        }
        checkRelationshipByPhone(phoneNumber);
    }

    public void checkRelationshipByPhone(String phoneNumber) {
        if (StringUtils2.isBlank(phoneNumber)) {
            callback.onResult(null);
            return;
        }
        CheckRelationshipByPhoneRequest request = new CheckRelationshipByPhoneRequest(new Response.ResponseCallback<PersonInfo>() {
            @Override
            protected void onFailure(NetworkException e) {
                callback.onResult(personInfo);
            }

            @Override
            protected void onSuccess(PersonInfo personInfo) {
                handlePersonInfo(personInfo);
            }
            protected void handlePersonInfo(PersonInfo vo) {
                callback.onResult(vo);
            }
        });
        request.setPhone(phoneNumber);
        NetworkManager.getInstance().asyncRequest(request);
    }


    public interface PersonInfoCallback {
        void onResult(PersonInfo personInfo);
    }
}
