/*
 * Keeps organization responses by org id and uses them to walk the org tree when a selection
 * changes. selectIfAllChildrenSelected climbs through parentId, marking each org selected in
 * SelectedOrgIds once all of its child orgs and persons are selected. removeParentOrgs and
 * removeChildOrgs clear the selection up and down the tree. Only responses stored through
 * cacheResponse are walked, so a branch whose response was never cached ends the walk.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgResponseCache {

    /**
     * Created in getInstance together with the instance, so it is reached only through the
     * singleton.
     */
    private static Map<String, OrgPeronsResponse> responses;

    private static OrgResponseCache instance;

    private OrgResponseCache() {

    }

    public static OrgResponseCache getInstance() {
        if (instance == null) {
            instance = new OrgResponseCache();
            responses = new HashMap<>();
        }
        return instance;
    }

    /**
     * Adds child orgs and persons into a total and compares that total with the number selected.
     * Example: 2 child orgs and 3 persons, one of them the current user, with
     * needRemoveYourWorkmate false, give size 2 + 3 - 1 = 4. If both orgs are in SelectedOrgIds
     * and the other two persons are in the holder's list, selectedSize is 4, so the org is added
     * and its parent is checked next. An org with no children and no persons gives 0 == 0 and is
     * selected.
     */
    public void selectIfAllChildrenSelected(String orgId, boolean needRemoveYourWorkmate) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        OrgPeronsResponse response = responses.get(orgId);
        if (response == null) {
            return;
        }
        List<OrgInfo> children = response.children;
        int size = 0;
        int selectedSize = 0;
        if (children != null && !children.isEmpty()) {
            size = children.size();
            for (int i = 0; i < children.size(); i++) {
                if (SelectedOrgIds.getInstance().containsId(children.get(i).id)) {
                    selectedSize++;
                }
            }
        }
        List<OrgInfo> peoples = response.allPersons;
        if (peoples != null && !peoples.isEmpty()) {
            size = size + peoples.size();
            // Selected persons come from SelectedObjectHolder, which is expected to hold a List of
            // PersonDetail here.
            List<PersonDetail> details = (List<PersonDetail>) SelectedObjectHolder.getInstance().getObject();
            // With no selected persons, persons still add to size but none count as selected.
            if (details != null && !details.isEmpty()) {
                for (int i = 0; i < peoples.size(); i++) {
                    String personId = peoples.get(i).personId;

                    // When needRemoveYourWorkmate is false, the current user is left out of the
                    // total.
                    if (Me.get().isCurrentMe(personId) && !needRemoveYourWorkmate) {
                        size--;
                    }
                    // A person counts as selected when any entry in details has its id.
                    for (int j = 0; j < details.size(); j++) {

                        if (TextUtils.equals(personId, details.get(j).id)) {
                            selectedSize++;
                            break;
                        }
                    }
                }
            }
        }
        if (selectedSize == size) {
            // addOrgId also marks the org's cached descendants. The check then repeats one level
            // up until a parent id is empty or its response is not cached.
            SelectedOrgIds.getInstance().addOrgId(orgId);
            selectIfAllChildrenSelected(response.parentId, needRemoveYourWorkmate);
        }
    }

    public void cacheResponse(String orgId, OrgPeronsResponse response) {
        responses.put(orgId, response);
    }

    public void clear() {
        if (responses != null && !responses.isEmpty()) {
            responses.clear();
        }
    }

    /**
     * Removes the org, then removes each entry in its cached parentOrgList and repeats from that
     * entry. Every ancestor reachable through cached responses ends up unselected.
     */
    public void removeParentOrgs(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        // Removal happens before the cache lookup, so an org whose response is not cached is still
        // unselected.
        SelectedOrgIds.getInstance().remove(orgId);

        OrgPeronsResponse response = responses.get(orgId);
        if (response == null) {
            return;
        }

        List<OrgInfo> parentOrgInfo = response.parentOrgList;
        if (parentOrgInfo != null && !parentOrgInfo.isEmpty()) {

            for (int i = 0; i < parentOrgInfo.size(); i++) {
                OrgInfo orgInfo = parentOrgInfo.get(i);
                if (orgInfo == null || TextUtils.isEmpty(orgInfo.getId())) {
                    continue;
                }
                SelectedOrgIds.getInstance().remove(orgInfo.getId());
                removeParentOrgs(orgInfo.getId());
            }
        }
    }

    public OrgPeronsResponse getResponse(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return null;
        }

        return responses.get(orgId);
    }

    /**
     * Same walk as removeParentOrgs, but downward through children, so the whole cached subtree is
     * unselected.
     */
    public void removeChildOrgs(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        SelectedOrgIds.getInstance().remove(orgId);

        OrgPeronsResponse response = responses.get(orgId);
        if (response == null) {
            return;
        }
        List<OrgInfo> children = response.children;
        if (children == null || children.isEmpty()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            OrgInfo orgInfo = children.get(i);
            if (orgInfo == null || TextUtils.isEmpty(orgInfo.getId())) {
                continue;
            }
            SelectedOrgIds.getInstance().remove(orgInfo.getId());
            removeChildOrgs(orgInfo.getId());
        }
    }

}
