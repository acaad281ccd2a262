/*
 * Carries one contact or account as shown in lists and as a forward target, with display data,
 * sorting helpers and flags in one mutable object. Several yes/no answers are packed into status
 * as bits. Ext persons are recognised by AppConstants.EXT_ID_SUFFIX on their id, and the part of
 * the id before the suffix stands in for wbUserId when that is empty. Company details arrive as
 * JSON text in company and are parsed again on each query.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.galvonex.config.AppConstants;
import com.galvonex.im.forward.ForwardTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonDetail extends HeaderController.Header implements ForwardTarget {
    private static final long serialVersionUID = 1L;

    public int groupPosition;
    public int childPosition;
    /**
     * 好友邀请-拒绝的标识
     */
    public boolean reject;
    /**
     * Defaults to 1, which lets public accounts share; isPubSafeMode() is true when a public
     * account has 0 here.
     */
    public int share = 1;
    /**
     * 折叠
     */
    public int fold = 0;
    public int manager = 0;

    public int ctFlag = 0;
    public String hideType;

    public String menuStr;
    public int sychFlag;
    public List<XtMenu> menu = new ArrayList<XtMenu>();
    public String recommend;
    /**
     * 是否是联系人好友，标识
     */
    public boolean isContactFriend;

    public int extstatus;
    public String contactUserStatus;//人员状态



    public String sortLetter;
    public String stort = "";
    public String[] pinyins;
    public String pinyin;
    public boolean isFirstAlphabet = false;
    public int greeted = 0;

    public String lastUseTime;


    public String contactName;
    public String contactNamePY;
    public String userId;
    public String userName;
    public String company;
    public String company_name;
    public String department;
    public String remark;
    public String friendRemarks;


    /**
     * 已开通身份
     */
    public int hasOpened;

    /**
     * 身份主键id
     */
    public String id;

    public String picId;

    /**
     * 公共号clientId
     */
    public String clientId;

    /**
     * 注册云之家账号的主键
     */
    public String wbUserId;

    public String oid;

    public int gender;
    /**
     * 昵称
     */
    public String name;
    /**
     * 手机号
     */
    public String defaultPhone;

    public int isHidePhone;


    /**
     * Bit flags read by the methods below: bit 0 active, bit 1 opened, bit 2 favorited, bit 3
     * public account. For example, 3 sets active and opened, 8 sets only public account, and 12
     * sets favorited and public account.
     */
    public int status;
    public int subscribe;
    public int reply;
    public boolean isNotShowJob = false;//是否显示job字段值

    public boolean isFake = false;

    public boolean isShowInSelectViewBottm = true;

    public boolean isCanShare(String shareType) {
        // Only public accounts can be blocked from sharing; every other person returns true.
        if (isPublicAccount()) {
            return share == 1;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // equals() may match on either id or wbUserId, so any person with one of those keys shares one hash.
        if(id != null || !TextUtils.isEmpty(wbUserId)) return 0;
        return super.hashCode();
    }
    /**
     * Matches on id first, then on a wbUserId that is equal and non-empty; an empty wbUserId on
     * both sides does not count, and any other case falls back to the superclass equals.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof PersonDetail){
            PersonDetail other = (PersonDetail)o;
            if (id != null && id.equals(other.id)) return true;
            if (wbUserId != null && wbUserId.equals(other.wbUserId)) {
                return !StringUtils2.isEmpty(wbUserId);
            }
        }
        return super.equals(o);
    }

    /**
     * 是否已开通身份
     */
    public boolean hasOpened() {
        // Shifts right one place and keeps the low bit, so status 2 or 3 gives true and status 1
        // gives false.
        return (status >> 1 & 1) == 1;
    }

    //是否激活
    public boolean isAcitived() {
        return (status & 1) == 1;
    }

    //是否管理员
    public boolean isAdminRight() {
        return isAdminRight == 1;
    }

    /**
     * 是否收藏
     */
    public boolean isFavorited() {
        return (status >> 2 & 1) == 1;
    }

    public boolean isPublicAccount() {
        return (status >> 3 & 1) == 1;
    }

    public boolean isPubSafeMode() {
        return this.isPublicAccount() && share == 0;
    }

    public boolean isExtFriend() {
        return extstatus == 1;
    }

    public boolean isExtPerson() {
        return this.id != null && this.id.endsWith(AppConstants.EXT_ID_SUFFIX);
    }

    /**
     * Non-ext persons return wbUserId as is. For an ext person with no wbUserId, the part of id
     * before the last suffix is used, so an id of "u1" plus the suffix yields "u1".
     */
    public String getExtPersonWbUserId() {
        if (!this.isExtPerson())
            return this.wbUserId;
        String wbUserId = this.wbUserId;
        if(ListUtil.isEmpty(wbUserId) && this.id != null && this.id.contains(AppConstants.EXT_ID_SUFFIX)){
            wbUserId = this.id.substring(0, this.id.lastIndexOf(AppConstants.EXT_ID_SUFFIX));
        }
        return wbUserId;
    }

    /**
     * Builds the ext id from the given person's wbUserId, not this one's, and returns an empty
     * string instead of null when there is nothing to build from.
     */
    public String getPersonExtId( PersonDetail person){
        if(person == null){
            return "";
        }
        if(StringUtils2.isBlank(person.wbUserId)){
            return "";
        }
        return person.wbUserId + AppConstants.EXT_ID_SUFFIX;

    }

    /* (non-Javadoc)
     * @see com.dornemex.eas.eclite.controller.HeaderController.Header#getPhotoUrl()
     */
    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getTargetId() {
        return id;
    }

    @Override
    public boolean isFake() {
        return isFake;
    }

    /**
     * company is parsed as a JSON object; a blank value, text that is not valid JSON, or a missing
     * vipType all give 0.
     */
    public int getExtPersonCompanyVipType(PersonDetail person){
        if(person == null){
            return 0;
        }
        String company = person.company;
        if(StringUtils2.isBlank(company)){
            return 0;
        }
        int vipType = 0;
        try {
            JSONObject obj = new JSONObject(company);
            vipType = obj.optInt("vipType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vipType;
    }

    public boolean isExtFriendCompanyVip(PersonDetail person) {
        return getExtPersonCompanyVipType(person) > 0;
    }

    /**
     * Uses the same parsing as the VIP lookup; a null person, blank or unparsable company, or
     * missing isAuth all give false.
     */
    public boolean isExtPersonCompanyAuth(PersonDetail person){
        if(person == null){
            return false;
        }
        String company = person.company;
        if(StringUtils2.isBlank(company)){
            return false;
        }
        boolean isCompanyAuth = false;
        try {
            JSONObject obj = new JSONObject(company);
            isCompanyAuth = obj.optBoolean("isAuth");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCompanyAuth;
    }

    public String activeTime;
    public String identity_postion;
    public String jobTitle;

    public String eid;
    public String eName;
    public String i18nNames;
    public String note;//个性签名
    public String remark_name;//备注-姓名
    public String remark_companyname;//备注-公司名称
    public String workStatus;
    public String workStatusJson;

    public int canUnsubscribe;
    public String remindRegisterTime;//记录该用户上一次提醒注册账号的时间
    public int isAdminRight;


    public String roleInfoStr;

    public List<String> roleInfo;//角色

    public String longOrgIdsStr;


}
