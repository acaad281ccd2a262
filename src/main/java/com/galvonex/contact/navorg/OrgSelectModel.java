package com.galvonex.contact.navorg;

import android.content.Context;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.items.OrgCheckItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns one loaded department into the rows of the organisation screen: its sub-departments
 * (checkable in select mode), at the top the people in no department, and then its persons, and keeps which of them are checked.
 */
public class OrgSelectModel {

    /** The id of the row that stands for the people in no department (the presenter leaves it out of ordering). */
    public static final String UNALLOT_ORG_ID = "unallotpersonid_20170118";

    public interface Callback {
        void setItems(List<Object> items);

        void setPendingPersons(List<PersonDetail> persons);

        void onAdminStateChanged(boolean isAdmin, boolean isError, String preFix);
    }

    private final Context context;
    private Callback callback;
    private boolean editMode;
    private boolean selectMode;
    private boolean multiChoice;
    private boolean showMe = true;
    private boolean loading;
    private List<PersonDetail> groupMembers;
    private List<String> leaderIds;
    private List<PersonDetail> selectedPersons = new ArrayList<PersonDetail>();
    private final Set<String> checkedOrgIds = new HashSet<String>();

    public OrgSelectModel(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }

    public void setGroupMembers(List<PersonDetail> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public void setLeaderIds(List<String> leaderIds) {
        this.leaderIds = leaderIds;
    }

    public void setSelectedPersons(List<PersonDetail> selectedPersons) {
        this.selectedPersons = selectedPersons == null ? new ArrayList<PersonDetail>() : selectedPersons;
    }

    public void beginLoad() {
        loading = true;
    }

    public void endLoad() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setOrgSelected(String orgId, String parentId, boolean selected) {
        if (selected) {
            checkedOrgIds.add(orgId);
        } else {
            checkedOrgIds.remove(orgId);
            if (parentId != null) {
                checkedOrgIds.remove(parentId);
            }
        }
    }

    public void toggleOrgItem(OrgCheckItem item) {
        item.setChecked(!item.isChecked());
        setOrgSelected(item.getOrgInfo().id, item.getOrgInfo().parentId, item.isChecked());
    }

    /**
     * Marks the loaded department checked when the selection already holds it.
     */
    public void updateOrgCheckState(OrgPeronsResponse org) {
        if (org != null && SelectedOrgIds.getInstance().containsId(org.getId())) {
            checkedOrgIds.add(org.getId());
        }
    }

    /**
     * Sub-departments first (by weight, or reversed), then persons; persons in the group already
     * and (unless asked) the current user are left out. The persons not yet picked are reported as
     * pending, for "select all".
     */
    public void buildItems(OrgPeronsResponse org, boolean ascending) {
        List<Object> items = new ArrayList<Object>();
        List<PersonDetail> pending = new ArrayList<PersonDetail>();
        if (org != null) {
            List<OrgInfo> children = new ArrayList<OrgInfo>(org.children);
            if (ascending) {
                Collections.reverse(children);
            }
            for (OrgInfo child : children) {
                OrgCheckItem item = new OrgCheckItem();
                item.setOrgInfo(child);
                item.setCheckable(selectMode && multiChoice && !editMode);
                item.setChecked(checkedOrgIds.contains(child.id) || checkedOrgIds.contains(org.getId()));
                item.setShowDivider(true);
                items.add(item);
            }
            if (org.unallotPersonCount > 0 && (org.getParentId() == null || org.getParentId().isEmpty())) {
                OrgInfo unallot = new OrgInfo();
                unallot.id = UNALLOT_ORG_ID;
                unallot.name = context.getString(R.string.org_unallot_department);
                unallot.personCount = String.valueOf(org.unallotPersonCount);
                OrgCheckItem item = new OrgCheckItem();
                item.setOrgInfo(unallot);
                items.add(item);
            }
            for (OrgInfo personOrg : org.allPersons) {
                if (!showMe && Me.get().id != null && Me.get().id.equals(personOrg.personId)) {
                    continue;
                }
                if (isGroupMember(personOrg.personId)) {
                    continue;
                }
                OrganStructMembersViewItem item = new OrganStructMembersViewItem();
                item.setOrgInfo(personOrg);
                items.add(item);
                if (!isSelected(personOrg.personId)) {
                    PersonDetail person = new PersonDetail();
                    person.id = personOrg.personId;
                    person.name = personOrg.name;
                    pending.add(person);
                }
            }
        }
        if (callback != null) {
            callback.setItems(items);
            callback.setPendingPersons(pending);
        }
    }

    private boolean isGroupMember(String personId) {
        if (groupMembers == null || personId == null) {
            return false;
        }
        for (PersonDetail member : groupMembers) {
            if (personId.equals(member.id)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSelected(String personId) {
        for (PersonDetail person : selectedPersons) {
            if (person.id != null && person.id.equals(personId)) {
                return true;
            }
        }
        return false;
    }
}
