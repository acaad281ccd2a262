package com.galvonex.contact.data.cache;

import com.galvonex.contact.navorg.selectedOrgs.ObjectListCache;
import com.galvonex.contact.navorg.selectedOrgs.OrgResponseCache;
import com.galvonex.contact.navorg.selectedOrgs.SelectedObjectHolder;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgIds;

/**
 * The contact data held in memory for the signed-in account: the organisation pages read and what
 * was picked from them. Logging out clears it so the next account starts empty.
 */
public class ContactCache {

    private static final ContactCache INSTANCE = new ContactCache();

    private ContactCache() {
    }

    public static ContactCache getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        OrgResponseCache.getInstance().clear();
        SelectedOrgIds.getInstance().clear();
        SelectedObjectHolder.getInstance().clear();
        ObjectListCache.getInstance().clear();
    }
}
