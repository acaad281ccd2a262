/*
 * Row model for an organization entry that can show a divider and a check box. A new row shows its
 * divider, is unchecked and is not checkable.
 */
package com.galvonex.contact.navorg.items;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.melvenix.android.data.AppSettings;

public class OrgCheckItem {

    private OrgInfo orgInfo;
    private boolean showDivider = true;
    private boolean checkable = false;
    private boolean isChecked = false;

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    @Override
    public boolean equals(Object object) {
        // Two items are equal when the other item's OrgInfo is non-null and equals this one's;
        // otherwise equality falls back to identity.
        if (object != null && (object instanceof OrgCheckItem)) {
            OrgInfo oi = ((OrgCheckItem) object).getOrgInfo();
            if (oi != null)
                return oi.equals(orgInfo);
        }
        return super.equals(object);
    }

    public void setCheckable(boolean flag) {
        // The flag is kept only when the new selected style setting is on, so with that setting
        // off the row never becomes checkable.
        flag = AppSettings.isNewContactSelectedStyle() && flag;
        this.checkable = flag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setShowDivider(boolean showDivider){
        this.showDivider=showDivider;
    }

}
