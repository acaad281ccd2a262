/*
 * Row model for the organization member view. It holds an OrgInfo, a PersonDetail, an expanded
 * flag and the state of the row's selection circle.
 */
package com.galvonex.contact.navorg.items;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

public class OrganStructMembersViewItem {

    /**
     * Starts as GONE, so a new row shows no selection circle until a type is set.
     */
    private SelectCircleType selectCircleType = SelectCircleType.GONE;

    private OrgInfo orgInfo;

    private boolean expanded;

    private PersonDetail personDetail;

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public void setSelectCircleType(SelectCircleType selectCircleType) {
        this.selectCircleType = selectCircleType;
    }

    public SelectCircleType getSelectCircleType() {
        return selectCircleType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public void setPersonDetail(PersonDetail mPersonDetail) {
        this.personDetail = mPersonDetail;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    /**
     * UN_SELECT, SELECT and DISABLE are the visible circle states, and GONE hides the circle.
     */
    public enum SelectCircleType {
        GONE,
        UN_SELECT,
        SELECT,
        DISABLE,
    }
}
