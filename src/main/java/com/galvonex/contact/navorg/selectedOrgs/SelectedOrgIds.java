/*
 * Process-wide singleton set of selected org ids, backed by a list. Adding an id also adds, depth
 * first, the id of every descendant found in OrgResponseCache. Removal affects only the given id,
 * and walks up and down the tree are left to OrgResponseCache.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectedOrgIds {

    /**
     * The list holds no duplicates because addOrgId checks before adding, and lookups scan it
     * linearly.
     */
    private static List<String> selectedIds;

    private static SelectedOrgIds instance;

    private SelectedOrgIds() {
    }

    public static SelectedOrgIds getInstance() {
        if (instance == null) {
            instance = new SelectedOrgIds();
            selectedIds = new ArrayList<>();
        }
        return instance;
    }

    public void clear() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    public void addOrgId(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        if (!selectedIds.contains(orgId)) {
            selectedIds.add(orgId);
        }
        // Runs even when the id was already present, so re-adding an id picks up children cached
        // since the last add.
        addChildrenIds(orgId);
    }

    public boolean containsId(String orgId) {

        if (TextUtils.isEmpty(orgId) || selectedIds == null || selectedIds.isEmpty()) {
            return false;
        }
        for (int i = 0; i < selectedIds.size(); i++) {
            if (TextUtils.equals(orgId, selectedIds.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean remove(String orgId) {

        if (TextUtils.isEmpty(orgId) || selectedIds == null || selectedIds.isEmpty()) {
            return false;
        } else {
            // Removes the single occurrence and returns whether it was present.
            return selectedIds.remove(orgId);
        }
    }

    /**
     * Each child goes through addOrgId, so grandchildren are added too, as far as responses are
     * cached. A child with an empty id is skipped there.
     */
    private void addChildrenIds(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        OrgPeronsResponse response = OrgResponseCache.getInstance().getResponse(orgId);
        if (response == null || response.children == null || response.children.isEmpty()) {
            return;
        }
        for (int i = 0; i < response.children.size(); i++) {
            SelectedOrgIds.getInstance().addOrgId(response.children.get(i).id);
        }
    }
}
