package com.galvonex.contact.xtuserinfo.model;

import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoOrgInfoViewProvider;

/**
 * Mutable display settings for one organization row, tied to a PersonInfo and an org id, name and
 * description. The row kind is orgItemType, which has no default and stays null until set;
 * setItemType and setOrgItemType both write it, so the later call wins. clickable and enabled
 * start true, and every other flag starts false. A second field group near the end adds a label, a
 * value and more flags, each written independently of the first group.
 */
public class OrgItemModel {

    private PersonInfo personInfo;

    private boolean selected;

    /**
     * showDivider is a separate field from showBottomLine and showBottomDivider; no setter keeps
     * them in step.
     */
    private boolean showDivider;

    /**
     * Starts true, unlike the other flags in this group, so a row stays clickable until
     * setClickable(false) is called.
     */
    private boolean clickable = true;

    private boolean showRedDot = false;

    private boolean showBadge;

    private boolean showPersonCount;

    private boolean showOrgName;

    private boolean showOrgTag;

    private boolean showBottomLine = false;

    private String orgName;

    private String orgDesc;

    private String orgId;

    /**
     * Has no initial value, so getOrgItemType returns null until a setter runs. A switch over it
     * would throw NullPointerException on a fresh row.
     */
    private XTUserInfoOrgInfoViewProvider.OrgItemType orgItemType;

    public void setOrgItemType(XTUserInfoOrgInfoViewProvider.OrgItemType orgItemType) {
        this.orgItemType = orgItemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public XTUserInfoOrgInfoViewProvider.OrgItemType getOrgItemType() {
        return orgItemType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgDesc() {
        return orgDesc;
    }

    public boolean isShowOrgName() {
        return showOrgName;
    }

    public boolean isShowPersonCount() {
        return showPersonCount;
    }

    public boolean isShowOrgTag() {
        return showOrgTag;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    /**
     * Returns the stored PersonInfo reference itself, so changes made through it affect this row's
     * person.
     */
    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setShowPersonCount(boolean showPersonCount) {
        this.showPersonCount = showPersonCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setShowOrgName(boolean showOrgName) {
        this.showOrgName = showOrgName;
    }

    public void setShowOrgTag(boolean showOrgTag) {
        this.showOrgTag = showOrgTag;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgDesc(String orgDesc) {
        this.orgDesc = orgDesc;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * The row's label ("department", "job title") and value; header: the person heads this
     * department; partJob: a part-time post; showToggle/showArrow: the row's end controls.
     */
    private String label;
    /**
     * Separate from orgName and orgDesc; setting one never fills the others.
     */
    private String value;
    /**
     * Starts true, so only an explicit setEnabled(false) turns it off. header, partJob,
     * showToggle, showArrow and showBottomDivider start false.
     */
    private boolean enabled = true;
    private boolean header;
    private boolean partJob;
    private boolean showToggle;
    private boolean showArrow;
    private boolean showBottomDivider;

    /** The kind of row; the same as setOrgItemType. */
    public void setItemType(XTUserInfoOrgInfoViewProvider.OrgItemType itemType) {
        this.orgItemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setPartJob(boolean partJob) {
        this.partJob = partJob;
    }

    public void setShowToggle(boolean showToggle) {
        this.showToggle = showToggle;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }
}
