/*
 * Row model that holds a list of PersonDetail entries for an organization's managers.
 */
package com.galvonex.contact.navorg.items;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class OrgManagersItem {

    private List<PersonDetail> managers;

    public List<PersonDetail> getManagers() {
        return managers;
    }

    public void setManagers(List<PersonDetail> managers) {
        this.managers = managers;
    }
}
