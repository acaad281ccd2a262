package com.galvonex.contact.navorg;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;

/**
 * Admin side of the organisation screen in edit mode: each loaded department is reported to the
 * presenter as administrable, with its name as the prefix of the admin bar.
 */
public class OrgAdminHelper {

    private final OrgSelectModel.Callback callback;
    private OrgPeronsResponse currentOrg;

    public OrgAdminHelper(OrgSelectModel.Callback callback) {
        this.callback = callback;
    }

    public void onOrgLoaded(OrgPeronsResponse org) {
        currentOrg = org;
        callback.onAdminStateChanged(true, false, org.getName());
    }
}
