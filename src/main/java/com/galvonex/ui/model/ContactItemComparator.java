package com.galvonex.ui.model;

import com.pelrofen.sdk.ContactInfo;

import java.util.Comparator;

/**
 * Orders the fields read from a business card by kind (name, e-mail, phone, company, address,
 * English name), then by sub-kind, so each kind's fields come together.
 */
public class ContactItemComparator implements Comparator<ContactInfo.ContactItem> {
    @Override
    public int compare(ContactInfo.ContactItem a, ContactInfo.ContactItem b) {
        if (a.getType() != b.getType()) {
            return a.getType() < b.getType() ? -1 : 1;
        }
        return a.getSubType() < b.getSubType() ? -1 : (a.getSubType() == b.getSubType() ? 0 : 1);
    }
}
