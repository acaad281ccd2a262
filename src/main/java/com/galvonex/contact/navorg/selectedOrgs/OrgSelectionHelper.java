/*
 * Static entry points for organization selection. Tree walks are delegated to OrgResponseCache,
 * and ids are kept in SelectedOrgIds. Checking an org adds it and its cached descendants, then
 * re-checks its parents. Unchecking removes the org, its descendants and its ancestors. clearAll
 * resets the four shared singletons together.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

import org.json.JSONArray;

public class OrgSelectionHelper {

    /**
     * longOrgIdsStr is read as a JSON array of paths separated by "!", and the last segment of
     * each path goes to removeParentOrgs. Example: "a!b!c" leads to removeParentOrgs("c"), which
     * unselects c and its cached ancestors.
     */
    public static void removeDetailOrgs(PersonDetail detail) {

        if (detail != null && !TextUtils.isEmpty(detail.longOrgIdsStr)) {
            String longOrgIdsStr = detail.longOrgIdsStr;
            try {
                JSONArray jsonArray = new JSONArray(longOrgIdsStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        String ids = jsonArray.optString(i);
                        String[] idsArray = ids.split("!");
                        if (idsArray != null && idsArray.length > 0) {
                            removeParentOrgs(idsArray[idsArray.length - 1]);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    public static void selectIfAllChildrenSelected(String orgId, boolean needRemoveYourWorkmate) {

        OrgResponseCache.getInstance().selectIfAllChildrenSelected(orgId, needRemoveYourWorkmate);
    }

    public static void updateSelection(OrgPeronsResponse response, boolean checked, boolean needRemoveYourWorkmate) {
        if (response == null) {
            return;
        }
        String id = response.id;
        // Selecting an org can make its parent fully selected, so the parent is re-checked upward.
        if (checked) {
            SelectedOrgIds.getInstance().addOrgId(id);
            selectIfAllChildrenSelected(response.parentId, needRemoveYourWorkmate);
        } else {
            // Unselecting clears the row's subtree and also its parent chain, since a parent can
            // no longer be fully selected.
            removeChildOrgs(id);
            removeParentOrgs(response.getParentId());
        }
    }

    /**
     * Same steps as the response overload, taking the ids from an OrgInfo row.
     */
    public static void updateSelection(OrgInfo orgInfo, boolean checked, boolean needRemoveYourWorkmate) {
        if (orgInfo == null) {
            return;
        }
        String id = orgInfo.id;
        if (checked) {
            SelectedOrgIds.getInstance().addOrgId(id);
            selectIfAllChildrenSelected(orgInfo.parentId, needRemoveYourWorkmate);
        } else {
            removeChildOrgs(id);
            removeParentOrgs(orgInfo.getParentId());
        }
    }

    private static void removeChildOrgs(String orgId) {
        OrgResponseCache.getInstance().removeChildOrgs(orgId);
    }

    public static void removeParentOrgs(String orgId) {
        OrgResponseCache.getInstance().removeParentOrgs(orgId);
    }

    public static void clearAll() {
        ObjectListCache.getInstance().clear();
        SelectedOrgIds.getInstance().clear();
        OrgResponseCache.getInstance().clear();
        SelectedObjectHolder.getInstance().clear();
    }

    /**
     * Returns true when either the id or the type value is among the selected ids.
     */
    public static boolean isSelected(String type, String id) {

        if (SelectedOrgIds.getInstance().containsId(id)) {
            return true;
        }
        if (SelectedOrgIds.getInstance().containsId(type)) {
            return true;
        }
        return false;
    }
}
