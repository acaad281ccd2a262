/*
 * Holds the signed-in user's profile as one shared instance. get() fills that instance from
 * PreferenceStore the first time it finds the cached id empty; later calls return the same object
 * without rereading storage. The static put, putOpenInfo, putGender and putPhotoUrl write only to
 * PreferenceStore and leave the cached instance as it is. Its fields therefore change only through
 * get()'s first load or the instance setters, and most of those setters update the field and the
 * store together. Instance helpers such as isCurrentMe, isSameDepartment and getMe read through
 * get() rather than this, so they answer for the shared user whatever instance they are called on.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.galvonex.config.AppConstants;

public class Me extends HeaderController.Header {

    /**
     * The shared instance starts with every field unset, and get() takes an empty id as the sign
     * that it has not been loaded yet.
     */
    private static Me ref = new Me();
    public String orgId;
    public String oId;
    public String open_gender;
    public String open_bizId;
    public String open_eid;
    public String open_name;
    public String open_companyName;
    public String open_photoUrl;
    public String openId;

    public String erpId;
    public String erpName;
    public String erpRoleId;
    public String erpRoleName;
    public String userId;
    public String userName;
    public String gNo;

    public String id;
    public int gender;
    public String name;
    public int identityType;
    public String petName;
    public String department;
    public String defaultPhone;
    public String allEmail;
    public String jobTitle;
    public String jobNo;
    public String email;
    public String birthday;

    public int isAdmin;

    public String workStatus;
    public String workStatusJson;

    public boolean hasOpened;

    public String subType;

    public static Me get() {
        // Loading runs only while id is empty. If the stored id is itself empty, every call
        // rereads all keys; once an id is present, later store changes are not picked up here.
        if (StringUtils2.isEmpty(ref.id)) {
            ref.id = PreferenceStore.getInstance().getString("xt_me_id");
            ref.userId = PreferenceStore.getInstance().getString("xt_me_userId");
            ref.name = PreferenceStore.getInstance().getString("xt_me_name");
            ref.userName = PreferenceStore.getInstance().getString("xt_me_user_name");
            ref.identityType = PreferenceStore.getInstance().getInt("xt_me_identity_type");
            ref.petName = PreferenceStore.getInstance().getString("xt_me_petName");
            ref.photoId = PreferenceStore.getInstance().getString("xt_me_photoId");
            ref.photoUrl = PreferenceStore.getInstance().getString("xt_me_photoUrl");
            ref.department = PreferenceStore.getInstance().getString("xt_me_department");
            // Phone and email come from UserSettings, not from the xt_me_defaultPhone and
            // xt_me_email keys that put() writes.
            ref.defaultPhone = UserSettings.getBindPhone();
            ref.jobNo = PreferenceStore.getInstance().getString("xt_me_jobNo");
            ref.jobTitle = PreferenceStore.getInstance().getString("xt_me_jobTitle");
            ref.email = UserSettings.getBindEmail();
            ref.allEmail = PreferenceStore.getInstance().getString("xt_me_allEmail");
            ref.isAdmin = PreferenceStore.getInstance().getInt("xt_me_isAdmin");
            ref.gender = PreferenceStore.getInstance().getInt("xt_me_gender");
            ref.openId = PreferenceStore.getInstance().getString("xt_openId");
            ref.orgId = PreferenceStore.getInstance().getString("open_orgId");
            ref.oId = PreferenceStore.getInstance().getString("open_oId");
            // When no oId was stored, openId stands in for it, so oId is empty only when both are
            // empty.
            if (StringUtils2.isEmpty(ref.oId))
                ref.oId = ref.openId;
            ref.open_eid = PreferenceStore.getInstance().getString("open_eid");
            ref.open_bizId = PreferenceStore.getInstance().getString("open_bizId");
            ref.open_name = PreferenceStore.getInstance().getString("open_name");
            ref.open_photoUrl = PreferenceStore.getInstance().getString("open_photoUrl");
            ref.open_gender = PreferenceStore.getInstance().getString("open_gender");
            ref.open_companyName = PreferenceStore.getInstance().getString("open_companyname");
            ref.birthday = PreferenceStore.getInstance().getString("xt_me_birthday");
            //工作状态
            ref.workStatus = PreferenceStore.getInstance().getString("CurrentWorkStatus");
            ref.workStatusJson = PreferenceStore.getInstance().getString("CurrentWorkStatusJson");

            //ERP
            ref.erpId = PreferenceStore.getInstance().getString("erpId");
            ref.erpName = PreferenceStore.getInstance().getString("erpName");
            ref.erpRoleId = PreferenceStore.getInstance().getString("erpRoleId");
            ref.erpRoleName = PreferenceStore.getInstance().getString("erpRoleName");
        }
        return ref;
    }

    /**
     * Returns the id with AppConstants.EXT_ID_SUFFIX appended, or null for a null or empty id;
     * isCurrentMe compares suffixed ids against this form.
     */
    public static String getExtId(String id) {
        if (!StringUtils2.isEmpty(id))
            return id + AppConstants.EXT_ID_SUFFIX;
        else
            return null;
    }

    public static boolean isFreeCallEnable() {
        // Both conditions must hold: the role switch must be exactly the string "1", and the
        // loaded user must have a non-empty bound phone.
        return "1".equals(RoleInfoStore.getInstance().getFreeCallSwitch()) && !TextUtils.isEmpty(get().defaultPhone);
    }

    public static boolean isOnlyKingdee() {
        // TextUtils.equals accepts null, so a missing open_eid gives false rather than an
        // exception.
        return TextUtils.equals("10109", get().open_eid);
    }

    /**
     * Persists the given object's profile fields but not its open_* group (see putOpenInfo), and
     * does not refresh the cached instance. Birthday is written only when non-null, so a null does
     * not clear a stored one.
     */
    public static void put(Me me) {
        PreferenceStore.getInstance().putString("xt_me_id", me.id);
        PreferenceStore.getInstance().putString("xt_me_userId", me.userId);
        PreferenceStore.getInstance().putString("xt_me_name", me.name);
        PreferenceStore.getInstance().putString("xt_me_user_name", me.userName);
        PreferenceStore.getInstance().putString("xt_me_petName", me.petName);
        PreferenceStore.getInstance().putString("xt_me_photoId", me.photoId);
        PreferenceStore.getInstance().putString("xt_me_photoUrl", me.photoUrl);
        PreferenceStore.getInstance().putString("xt_me_department", me.department);
        PreferenceStore.getInstance().putString("xt_me_defaultPhone", me.defaultPhone);
        PreferenceStore.getInstance().putString("xt_me_jobTitle", me.jobTitle);
        PreferenceStore.getInstance().putString("xt_me_jobNo", me.jobNo);
        PreferenceStore.getInstance().putString("xt_me_email", me.email);
        PreferenceStore.getInstance().putString("xt_me_allEmail", me.allEmail);

        PreferenceStore.getInstance().putInt("xt_me_identity_type", me.identityType);
        PreferenceStore.getInstance().putInt("xt_me_isAdmin", me.isAdmin);
        PreferenceStore.getInstance().putInt("xt_me_gender", me.gender);
        if (me.birthday != null) {
            PreferenceStore.getInstance().putString("xt_me_birthday", me.birthday);
        }
    }

    public static void putGender(int gender) {
        PreferenceStore.getInstance().putInt("xt_me_gender", gender);
    }

    /**
     * Writes the open_* group plus userName and department; orgId is stored under open_orgId,
     * which get() reads back into orgId.
     */
    public static void putOpenInfo(Me me) {
        PreferenceStore.getInstance().putString("open_orgId", me.orgId);
        PreferenceStore.getInstance().putString("open_eid", me.open_eid);
        PreferenceStore.getInstance().putString("open_bizId", me.open_bizId);
        PreferenceStore.getInstance().putString("open_name", me.open_name);
        PreferenceStore.getInstance().putString("open_photoUrl", me.open_photoUrl);
        PreferenceStore.getInstance().putString("open_gender", me.open_gender);
        PreferenceStore.getInstance().putString("xt_openId", me.openId);
        PreferenceStore.getInstance().putString("open_oId", me.oId);

        PreferenceStore.getInstance().putString("open_companyname", me.open_companyName);
        PreferenceStore.getInstance().putString("xt_me_user_name", me.userName);
        PreferenceStore.getInstance().putString("xt_me_department", me.department);
    }

    public static void putPhotoUrl(String photoUrl) {
        PreferenceStore.getInstance().putString("xt_me_photoUrl", photoUrl);
    }

    public String getCurrentCompanyName() {
        return open_companyName;
    }

    public String getExtId() {
        return getExtId(getUserId());
    }

    /**
     * Builds the PersonDetail from the shared instance, not from this one.
     */
    public PersonDetail getMe() {
        Me me = Me.get();
        PersonDetail person = new PersonDetail();
        person.id = me.id;
        person.name = me.name;
        person.userName = me.userName;
        person.photoId = me.photoId;
        person.photoUrl = me.photoUrl;
        person.hasOpened = 1;
        person.logoBitmap = me.logoBitmap;
        // Status 3 is binary 011, so PersonDetail.isAcitived() and hasOpened() both return true
        // while isFavorited() and isPublicAccount() return false.
        person.status = 3;
        person.gender = me.gender;
        person.defaultPhone = me.defaultPhone;
        person.oid = me.oId;
        person.defaultPhone = me.defaultPhone;
        return person;
    }

    public String getUserId() {
        // An empty userId is filled first from UserSettings.getWbUserId(), then from openId. The
        // result is kept in the field, so the lookup is not repeated once a value is found.
        if (StringUtils2.isEmpty(userId)) {
            userId = UserSettings.getWbUserId();
            if (StringUtils2.isEmpty(userId))
                userId = openId;
        }
        return userId;
    }

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    public boolean isCurrentMe(String who) {
        if (who == null)
            return false;
        // A suffixed id is matched only against this user's ext id; any other id matches either
        // the profile id or the resolved user id.
        if (who.endsWith(AppConstants.EXT_ID_SUFFIX))
            return who.equals(Me.get().getExtId());
        else
            return who.equals(Me.get().id) || who.equals(Me.get().getUserId());
    }

    public boolean isSameDepartment(PersonDetail person) {
        // Returns false when the person or this user's department is null; otherwise the
        // department strings are compared exactly.
        if (person != null && Me.get().department != null)
            return Me.get().department.equals(person.department);
        return false;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        PreferenceStore.getInstance().putString("xt_me_birthday", birthday);
    }

    public void setCurrentCompanyName(String name) {
        PreferenceStore.getInstance().putString("open_companyname", name);
        this.open_companyName = name;
    }

    public void setDepartment(String department) {
        this.department = department;
        PreferenceStore.getInstance().putString("xt_me_department", department);
    }

    public void setOrgId(String orgId) {
        // Sets orgId on the shared instance, not this one, and ignores empty values. Nothing is
        // written to PreferenceStore, so the value is held only in memory unless putOpenInfo saves
        // it.
        if (StringUtils2.isNotEmpty(orgId))
            ref.orgId = orgId;
    }

    @Deprecated
    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
        PreferenceStore.getInstance().putString("CurrentWorkStatus", workStatus);
    }

    public void setWorkStatusJson(String json) {
        this.workStatusJson = json;
        PreferenceStore.getInstance().putString("CurrentWorkStatusJson", json);
    }
}
