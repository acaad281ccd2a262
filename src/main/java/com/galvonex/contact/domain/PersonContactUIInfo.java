/*
 * Holds the display settings for a person/contact selection screen: title and button texts, and
 * show/hide flags for navigation entries, header controls and select-all. It also holds allow and
 * deny lists of person IDs and user IDs, and the minimum and maximum number of people to pick.
 * This class only stores and returns these values and applies none of them itself. The no-arg
 * constructor keeps the field initializers, under which showHeaderCompanyRoleTags, showSelectAll
 * and showGroupSelectAllBigger100 start true and every other flag starts false. The Context
 * constructor can preset a default layout on top of those initializers.
 */
package com.galvonex.contact.domain;

import android.content.Context;

import com.zennonia.yzj.R;

import java.io.Serializable;
import java.util.List;

public class PersonContactUIInfo implements Serializable {
    /**
     * default ui info
     */
    public final static int DEFAULT_UI = 1;

    /**
     * title and bottomBtnText stay null unless set through a setter or the DEFAULT_UI constructor.
     */
    private String title;// 标题
    private String bottomBtnText;// 底部按钮的文字
    /**
     * Neither constructor sets this, so it stays null until setCommonDialogContent is called.
     */
    private String commonDialogContent;// 公用dialog的文字

    private boolean showMobileContactView = false;// 是否显示通讯联系人的跳转控件
    private boolean showOrganizationView = false;// 是否显示组织架构的跳转控件
    private boolean showGroupView = false;// 是否显示常用群的跳转控件
    private boolean showFileHelperView = false;// 是否显示文件传输助手的控件

    /**
     * 是否显示更多好友控件
     */
    private boolean showExtraFriendView = false;

    private boolean showMobileContactSelector = false;// 是否显示通讯联系人的选择头控件
    private boolean showHeaderWechatInvite = false;// 是否显示微信邀请功能的控件
    private boolean showHeaderInputMobile = false;// 是否显示输入手机邀请功能的控件
    private boolean showHeaderMobileContact = false;// 是否显示通讯联系人
    private boolean showHeaderCompanyRoleTags = true;// 是否显示公司角色标签


    private boolean showNavOrgActivityRoleTags = false;
    private boolean showSelectAll = true;// 是否显示全选控件,true 显示；false 不显示
    private boolean showBottomBtnEmptySelected =false;// 是否显示底部确认文字不变，false：当选择人员为0时候底部确认文字改为"确认"
    private boolean showLinkSpace = false;//是否显示连接企业圈
    /**
     * Only the flag is stored here; the comparison against 100 members is not made in this class.
     */
    private boolean showGroupSelectAllBigger100 = true;//联系人群组大于100时候，是否显示全选按钮
    /**
     * 前端配置白名单和黑名单
     */
    private List<String> whitePersonIds = null;
    /**
     * All four ID lists start null rather than empty, so a getter returns null when nothing was
     * configured.
     */
    private List<String> blackPersonIds = null;

    /**
     * 前端配置（云之家用户）白名单和黑名单
     * **/
    private List<String> whiteWbUserId = null;
    /**
     * The list setters keep the caller's list reference, so later changes to that list show
     * through the getters.
     */
    private List<String> blackWbUserId = null;


    private boolean isShowMe = false;//是否需要显示自己

    /**
     * 是否需要显示公用dialog提示（注意不是提示信息）而是确定取消的dialog框
     */
    private boolean showCommonDialog = false;

    /**
     * 是否需要过滤列表头的空白部分
     */
    private boolean filterEmptyHeaderView = false;

    /**
     * 最大选择人数
     */
    private int maxSelect = -1;

    /**
     * 最小选择人数
     */
    private int minSelect = -1;

    public PersonContactUIInfo() {
    }

    /**
     * Only DEFAULT_UI (1) applies presets; any other bckType leaves every field at its initial
     * value, and context is then never used.
     */
    public PersonContactUIInfo(Context context, int bckType) {
        if (bckType == DEFAULT_UI) {
            setShowOrganizationView(true);
            setShowGroupView(true);
            // Strings are looked up once here, so they stay in whatever language the resources
            // resolved to at construction.
            setTitle(context.getResources().getString(R.string.personcontactselect_default_title));
            setBottomBtnText(context.getResources().getString(
                    R.string.personcontactselect_default_btnText));
        }
    }

    public List<String> getBlackPersonIds() {
        return blackPersonIds;
    }

    public List<String> getBlackWbUserId() {
        return blackWbUserId;
    }

    public String getBottomBtnText() {
        return bottomBtnText;
    }

    public String getCommonDialogContent() {
        return commonDialogContent;
    }

    /**
     * Returns -1 until setMaxSelect is called; minSelect likewise starts at -1.
     */
    public int getMaxSelect() {
        return maxSelect;
    }

    public int getMinSelect() {
        return minSelect;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWhitePersonIds() {
        return whitePersonIds;
    }

    public List<String> getWhiteWbUserId() {
        return whiteWbUserId;
    }

    public boolean isFilterEmptyHeaderView() {
        return filterEmptyHeaderView;
    }

    public boolean isShowBottomBtnEmptySelected(){
        return showBottomBtnEmptySelected;
    }

    public boolean isShowCommonDialog() {
        return showCommonDialog;
    }

    public boolean isShowExtraFriendView() {
        return showExtraFriendView;
    }

    public boolean isShowFileHelperView() {
        return showFileHelperView;
    }

    public boolean isShowGroupSelectAllBigger100() {
        return showGroupSelectAllBigger100;
    }

    public boolean isShowGroupView() {
        return showGroupView;
    }

    public boolean isShowHeaderCompanyRoleTags() {
        return showHeaderCompanyRoleTags;
    }

    public boolean isShowHeaderInputMobile() {
        return showHeaderInputMobile;
    }

    public boolean isShowHeaderMobileContact() {
        return showHeaderMobileContact;
    }

    public boolean isShowHeaderWechatInvite() {
        return showHeaderWechatInvite;
    }

    public boolean isShowLinkSpace() {
        return showLinkSpace;
    }

    public boolean isShowMe() {
        return isShowMe;
    }

    public boolean isShowMobileContactSelector() {
        return showMobileContactSelector;
    }

    public boolean isShowMobileContactView() {
        return showMobileContactView;
    }

    public boolean isShowNavOrgActivityRoleTags() {
        return showNavOrgActivityRoleTags;
    }

    public boolean isShowOrganizationView() {
        return showOrganizationView;
    }

    public boolean isShowSelectAll() {
        return showSelectAll;
    }

    public void setBlackPersonIds(List<String> blackPersonIds) {
        this.blackPersonIds = blackPersonIds;
    }

    public void setBlackWbUserId(List<String> blackWbUserId) {
        this.blackWbUserId = blackWbUserId;
    }

    public void setBottomBtnText(String bottomBtnText) {
        this.bottomBtnText = bottomBtnText;
    }

    public void setCommonDialogContent(String commonDialogContent) {
        this.commonDialogContent = commonDialogContent;
    }

    public void setFilterEmptyHeaderView(boolean filterEmptyHeaderView) {
        this.filterEmptyHeaderView = filterEmptyHeaderView;
    }

    /**
     * No range check is made and max is not compared with min, so any int, including 0 or a value
     * below minSelect, is stored as given.
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setMinSelect(int minSelect) {
        this.minSelect = minSelect;
    }

    public void setShowBottomBtnEmptySelected(boolean showBottomBtnEmptySelected) {
        this.showBottomBtnEmptySelected = showBottomBtnEmptySelected;
    }

    public void setShowCommonDialog(boolean showCommonDialog) {
        this.showCommonDialog = showCommonDialog;
    }

    public void setShowExtraFriendView(boolean showExtraFriendView) {
        this.showExtraFriendView = showExtraFriendView;
    }

    public void setShowFileHelperView(boolean showFileHelperView) {
        this.showFileHelperView = showFileHelperView;
    }

    public void setShowGroupSelectAllBigger100(boolean showGroupSelectAllBigger100) {
        this.showGroupSelectAllBigger100 = showGroupSelectAllBigger100;
    }

    public void setShowGroupView(boolean showGroupView) {
        this.showGroupView = showGroupView;
    }

    /**
     * Sets showHeaderCompanyRoleTags, one of the few flags here that starts true.
     */
    public void setShowHeaderCompanyRoleTags(boolean showHeaderCompanyRole) {
        this.showHeaderCompanyRoleTags = showHeaderCompanyRole;
    }

    public void setShowHeaderInputMobile(boolean showHeaderInputMobile) {
        this.showHeaderInputMobile = showHeaderInputMobile;
    }

    public void setShowHeaderMobileContact(boolean showHeaderMobileContact) {
        this.showHeaderMobileContact = showHeaderMobileContact;
    }

    public void setShowHeaderWechatInvite(boolean showHeaderWechatInvite) {
        this.showHeaderWechatInvite = showHeaderWechatInvite;
    }

    public void setShowLinkSpace(boolean showLinkSpace) {
        this.showLinkSpace = showLinkSpace;
    }

    /**
     * Writes the field isShowMe; the getter keeps that name, while the setter drops the prefix.
     */
    public void setShowMe(boolean showMe) {
        isShowMe = showMe;
    }

    public void setShowMobileContactSelector(boolean showMobileContactSelector) {
        this.showMobileContactSelector = showMobileContactSelector;
    }

    public void setShowMobileContactView(boolean showMobileContactView) {
        this.showMobileContactView = showMobileContactView;
    }

    /**
     * Sets showNavOrgActivityRoleTags despite the parameter's shorter name.
     */
    public void setShowNavOrgActivityRoleTags(boolean showNavOrgActivityFlag) {
        this.showNavOrgActivityRoleTags = showNavOrgActivityFlag;
    }

    public void setShowOrganizationView(boolean showOrganizationView) {
        this.showOrganizationView = showOrganizationView;
    }

    /**
     * showSelectAll starts true, so select-all stays on unless this is called with false.
     */
    public void setShowSelectAll(boolean showSelectAll) {
        this.showSelectAll = showSelectAll;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWhitePersonIds(List<String> whitePersonIds) {
        this.whitePersonIds = whitePersonIds;
    }

    public void setWhiteWbUserId(List<String> whiteWbUserId) {
        this.whiteWbUserId = whiteWbUserId;
    }
}
