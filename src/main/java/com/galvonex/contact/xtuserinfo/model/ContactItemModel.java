package com.galvonex.contact.xtuserinfo.model;

import android.graphics.drawable.Drawable;

import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoCommonViewProvider;

/**
 * Mutable display settings for one row of a user-info screen. The row's kind is itemType, which
 * starts as CommonItemType.Default, so it is never null unless setItemType(null) is called.
 * Clickable starts true and every other flag in the first group starts false. Icons, texts, the
 * contact and the person id stay null until set. A second field group near the end carries value
 * text, icons, colour and visibility flags, and each field there is written independently of the
 * first group.
 */
public class ContactItemModel {

    /**
     * Contact linked to this row; null unless setLoginContact is called.
     */
    private LoginContact loginContact;

    private XTUserInfoCommonViewProvider.CommonItemType itemType = XTUserInfoCommonViewProvider.CommonItemType.Default;

    private boolean showArrow = false;

    private boolean showDivider =  false;

    private boolean selected = false;

    private boolean showIcon = false;

    /**
     * The only flag in its group that starts true, so a row stays clickable unless
     * setClickable(false) is called.
     */
    private boolean clickable = true;

    private boolean showRedDot = false;

    private boolean showTag = false;

    private boolean showMore = false;

    /**
     * Starts at -1, a value apart from any non-negative index a caller may assign with
     * setSortIndex.
     */
    private int sortIndex = -1;

    /**
     * Drawables are stored by reference, so the same instance can end up shared with other rows if
     * a caller passes it twice.
     */
    private Drawable leftIcon;

    private Drawable rightIcon;

    private String desc;

    private String title;

    /**
     * Set separately from loginContact; nothing keeps the two in step.
     */
    private String personId;

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public XTUserInfoCommonViewProvider.CommonItemType getItemType() {
        return itemType;
    }

    public String getDesc() {
        return desc;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public LoginContact getLoginContact() {
        return loginContact;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setLoginContact(LoginContact loginContact) {
        this.loginContact = loginContact;
    }

    public void setItemType(XTUserInfoCommonViewProvider.CommonItemType itemType) {
        this.itemType = itemType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getPersonId() {
        return personId;
    }

    public String getTitle() {
        return title;
    }

    public void setRightIcon(Drawable rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The row's value text with its icon, colour (a colour resource, 0 for the default) and the
     * action icon at the end; hidden rows are not shown; a disabled row is greyed out.
     */
    private String value;
    private Drawable valueIcon;
    private Drawable actionIcon;
    private int valueColor;
    private boolean hidden;
    /**
     * showTopDivider and showBottomDivider are separate from showDivider above; setting one never
     * changes the others.
     */
    private boolean showTopDivider;
    private boolean showBottomDivider;
    /**
     * enabled starts true while hidden and both divider flags start false, so a new row is visible
     * and enabled with no top or bottom divider.
     */
    private boolean enabled = true;

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueIcon(Drawable valueIcon) {
        this.valueIcon = valueIcon;
    }

    public void setActionIcon(Drawable actionIcon) {
        this.actionIcon = actionIcon;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
