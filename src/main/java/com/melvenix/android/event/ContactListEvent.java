/*
 * Event wrapping a list of contact status entries; the no-argument constructor leaves the list
 * null, and no getter exposes it.
 */
package com.melvenix.android.event;

import com.galvonex.data.PersonStatusInfo;

import java.util.List;

public class ContactListEvent {
    private List<PersonStatusInfo> contacts;

    public ContactListEvent() {
    }

    public ContactListEvent(List<PersonStatusInfo> contacts) {
        this.contacts = contacts;
    }
}
