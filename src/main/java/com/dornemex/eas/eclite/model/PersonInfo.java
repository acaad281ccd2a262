/*
 * Holds one person record of the organization contact list. The JSONObject constructor fills it
 * from a server object: it copies scalar keys with the opt getters and splits nested arrays into
 * contact, part-time job, org-info, leader, role, custom-remark and tag lists. Several values are
 * kept twice, as raw JSON text and in parsed form: remark and remarkBean, company and
 * company_name, customRemarkStr and customRemarks, roleInfo and roleInfoStr. parserToPerson later
 * copies a subset of these fields onto a PersonDetail, so the derived fields it copies are only
 * set when the JSON constructor has run first.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.AssignLeader;
import com.melvenix.android.domain.DefaultLeader;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.publicaccount.PersonOrgInfo;
import com.dornemex.eas.eclite.ui.utils.PhotoUtils;
import com.galvonex.account.login.LoginContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织通讯录
 *
 */
public class PersonInfo implements Serializable {

    /**
     * Leaves every field at its Java default, apart from the explicit initializers of status,
     * extStatus, isContactFriend, permission and verified, for callers that fill fields by hand.
     */
    public PersonInfo() {
    }

    /**
     * A missing key becomes an empty string through optString and 0 or false through optInt and
     * optBoolean, so the fields read with optString are non-null afterwards. List fields stay null
     * unless their array is present, and for most of them non-empty.
     */
    public PersonInfo(JSONObject obj) {

        birthday = obj.optString("birthday");
        isLunar = obj.optBoolean("isLunar",false);
        phone = obj.optString("phone");
        fullPinyinCode = obj.optString("fullPinyinCode");
        lastUpdateTime = obj.optString("lastUpdateTime");
        eid = obj.optString("eid");
        phones = obj.optString("phones");
        gender = obj.optInt("gender");
        friendRemarks = obj.optString("description");
        firstPinyin = obj.optString("firstPinyin");
        officePhone2 = obj.optString("officePhone2");
        officePhone1 = obj.optString("officePhone1");
        orgInfoId = obj.optString("orgInfoId");
        emails = obj.optString("emails");
        weights = obj.optString("weights");
        email = obj.optString("email");
        activeTime = obj.optString("activeTime");
        isAdmin = obj.optInt("isAdmin");
        wbNetworkId = obj.optString("wbNetworkId");
        oId = obj.optString("oId");
        orgUserType = obj.optInt("orgUserType");
        openId = obj.optString("openId");
        id = obj.optString("id");
        name = obj.optString("name");
        userName = obj.optString("userName");
        jobTitle = obj.optString("jobTitle");
        jobNo = obj.optString("jobNo");
        department = obj.optString("department");
        fulldepartment = obj.optString("fulldepartment");
        photoId = obj.optString("photoId");
        photoUrl = obj.optString("photoUrl");
        picId = obj.optString("picId");
        defaultPhone = obj.optString("defaultPhone");
        fullPinyin = obj.optString("fullPinyin");
        status = obj.optInt("status");
        extStatus = obj.optInt("extStatus");
        orgId = obj.optString("orgId");
        eName = obj.optString("eName");
        // Falls back to companyName when eName is absent or empty, so eName holds whichever of the
        // two keys the server filled.
        if (TextUtils.isEmpty(eName)) {
            eName = obj.optString("companyName");
        }
        isHidePhone = obj.optInt("isHidePhone");
        isAdminRight = obj.optInt("isAdminRight");
        identityId = obj.optString("identityId");
        hireDate = obj.optString("hireDate");
        positiveDate = obj.optString("positiveDate");
        hideType = obj.optString("hideType");

        // A contact goes to mOtherContacts when its type is "O" and to mLoginContacts otherwise;
        // null items and entries LoginContact.parse rejects are dropped. Both lists are created
        // whenever the array exists, so an empty array yields two empty lists rather than null.
        JSONArray arr = obj.optJSONArray("contact");
        if (arr != null) {
            mLoginContacts = new ArrayList<>();
            mOtherContacts = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                if (item != null) {
                    LoginContact contact = LoginContact.parse(item);
                    if (contact != null) {
                        if ("O".equals(contact.type)) {
                            mOtherContacts.add(contact);
                        } else {
                            mLoginContacts.add(contact);
                        }
                    }
                }
            }
        }
        arr = obj.optJSONArray("parttimejob");
        if (arr != null) {
            mParttimeJobs = ParttimeJob.getParttimejobFromJson(arr);
        }
        // The remark object is kept as its JSON text, which parserToPerson copies into
        // PersonDetail.remark, and also as a parsed RemarkBean.
        JSONObject remarkObj = obj.optJSONObject("remark");
        if (remarkObj != null) {
            remark = remarkObj.toString();
            remarkBean = RemarkBean.parse(remarkObj);
        }
        // company keeps the whole object as text while company_name takes only its name key;
        // parserToPerson copies company only when company_name is set.
        JSONObject companyObj = obj.optJSONObject("company");

        if (companyObj != null) {
            company = companyObj.toString();
            company_name = companyObj.optString("name");
        }
        // The list is sized to the array length. An element that is not a JSON object makes
        // getJSONObject throw; the exception is caught and logged, that element is skipped and the
        // rest are still read.
        JSONArray array = obj.optJSONArray("orgInfo");
        if (array != null && array.length() > 0) {
            int orgInfoCount = array.length();
            mPersonOrgInfo = new ArrayList<PersonOrgInfo>(orgInfoCount);
            for (int j = 0; j < orgInfoCount; j++) {
                try {
                    if (array.getJSONObject(j) != null) {
                        PersonOrgInfo pInfo = PersonOrgInfo.parseFromJson(array.getJSONObject(j));
                        mPersonOrgInfo.add(pInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        wbUserId = obj.optString("wbUserId");

        // defaultLeaderList is created as soon as the array is non-empty, so it can end up as an
        // empty list when DefaultLeader.getDefaultLeaderList yields nothing; the assignParentList
        // block below follows the same rule.
        JSONArray defaultLeaderListAry = obj.optJSONArray("defaultParentList");
        if (defaultLeaderListAry != null && defaultLeaderListAry.length() > 0) {
            defaultLeaderList = new ArrayList<>();
            List<DefaultLeader> tmponLineLeaderList = DefaultLeader.getDefaultLeaderList(defaultLeaderListAry);
            if (tmponLineLeaderList != null && tmponLineLeaderList.size() > 0) {
                defaultLeaderList.addAll(tmponLineLeaderList);
            }
        }

        JSONArray assignParentListAry = obj.optJSONArray("assignParentList");
        if (assignParentListAry != null && assignParentListAry.length() > 0) {
            assignLeaderList = new ArrayList<>();
            List<AssignLeader> tmponLineAssignLeaderList = AssignLeader.getAssignLeaderList(assignParentListAry);
            if (tmponLineAssignLeaderList != null && tmponLineAssignLeaderList.size() > 0) {
                assignLeaderList.addAll(tmponLineAssignLeaderList);
            }
        }
        // Role names are read as strings and also joined into roleInfoStr, e.g. ["A","B"] becomes
        // "A、B".
        JSONArray roleInfoAry = obj.optJSONArray("roleInfo");
        if (roleInfoAry != null && roleInfoAry.length() > 0) {
            roleInfo = new ArrayList<>();
            for (int j = 0; j < roleInfoAry.length(); j++) {
                roleInfo.add(roleInfoAry.optString(j));
            }
            roleInfoStr = changeRoleInfoToStr(roleInfo);
        }
        // customRemarkStr keeps the raw array text, while customRemarks holds only the entries
        // LoginContact.parse accepts, so the two can differ in length.
        JSONArray customRemarkAry = obj.optJSONArray("customRemark");
        if (customRemarkAry != null && customRemarkAry.length() > 0) {
            customRemarkStr = customRemarkAry.toString();
            customRemarks = new ArrayList<>();
            for (int j = 0; j < customRemarkAry.length(); j++) {
                LoginContact contact = LoginContact.parse(customRemarkAry.optJSONObject(j));
                if (contact != null) {
                    customRemarks.add(contact);
                }
            }
        }
        // Each tag element is stored through its toString, so numbers or objects in the array
        // become their text form.
        JSONArray tagsArray = obj.optJSONArray("tags");
        if (tagsArray != null && tagsArray.length() > 0) {
            extTags = new ArrayList<>();
            for (int i = 0; i < tagsArray.length(); i++) {
                extTags.add(tagsArray.opt(i).toString());
            }
        }
        crmCompany = obj.optString("crmCompany");
        crmType = obj.optString("crmType");
        move = obj.optBoolean("move", false);
        customerId = obj.optString("customerId");
        // Only the integer 1 counts as a contact friend; a missing key defaults to 0 and so gives
        // false.
        isContactFriend = obj.optInt("isContactFriend", 0) == 1 ? true : false;
        contactName = obj.optString("contactName");
        permission = obj.optInt("permission", 0);
        verified = obj.optBoolean("verified", false);
        selectEid = obj.optString("selectEid", "");
    }

    /**
     * Concatenates the entries in order, putting "、" between neighbours but not after the last
     * one, e.g. ["X"] gives "X" and ["X","Y"] gives "X、Y". The constructor calls it only with a
     * non-empty list.
     */
    private String changeRoleInfoToStr(List<String> roledata) {
        StringBuilder joined = new StringBuilder();
        if (roledata != null || roledata.size() > 0) {
            for (int i = 0; i < roledata.size(); i++) {
                joined.append(roledata.get(i));
                if (i != roledata.size() - 1) {
                    joined.append("、");
                }
            }
        }
        return joined.toString();
    }

    public String id;
    public String eid;
    public String wbUserId;
    public String name;
    public String department;
    public String jobTitle;
    public String photoUrl;
    public int status = 0;
    public int extStatus = 0;
    public String defaultPhone;
    public int isAdmin;
    public String photoId;
    public String fullPinyin;
    public String userName;
    public int gender;
    //邮箱
    public String email;
    public String emails;
    //注册时间
    public String activeTime;
    //生日是否是农历
    public boolean isLunar;
    public String birthday;
    //主要固定电话
    public String officePhone1;
    //次要固定电话
    public String officePhone2;
    public String phones;
    //企业名
    public String eName;
    //默认手机号
    public String phone;
    //员工号
    public String jobNo;
    //可信网络id,加密id
    public String oId;
    //排序权重
    public String weights;
    //微话ID
    public String wbNetworkId;
    public String openId;
    //备注名
    public String friendRemarks;
    public String picId;
    public int isHidePhone;
    public int isAdminRight;
    //身份证号
    public String identityId;
    public String hideType;
    public String company_name;
    public String company;
    public int orgUserType;
    //部门全称
    public String fulldepartment;
    public List<ParttimeJob> mParttimeJobs;
    public RemarkBean remarkBean;
    public List<LoginContact> mLoginContacts;
    public List<LoginContact> mOtherContacts;
    public String fullPinyinCode;
    public String lastUpdateTime;
    public String remark;
    public String firstPinyin;
    //入职时间
    public String hireDate;
    //转正时间
    public String positiveDate;
    public String orgId;
    public String orgInfoId;

    public List<PersonOrgInfo> mPersonOrgInfo;
    //对应的客户名称
    public String crmCompany;
    //邀请类型
    public String crmType;
    //客户id
    public String customerId;
    //是否转移客户
    public boolean move;


    /**
     * 对应联系人信息
     */
    public List<LoginContact> customRemarks;
    public String customRemarkStr;

    public List<DefaultLeader> defaultLeaderList;
    public List<AssignLeader> assignLeaderList;
    public List<String> roleInfo;
    public String roleInfoStr;

    //标签tags
    public List<String> extTags;

    public boolean isContactFriend = false;
    public String contactName;

    //人员类型
    public int permission = 0;

    //是否认证
    public boolean verified = false;

    public String selectEid;

    /**
     * Reads only the argument, not this object's eid field. Returns true when the argument is
     * non-empty and ends with ConfigHelper.appSuffix, and false for null or empty input.
     */
    public boolean isExtPerson(String eid) {
        if (StringUtils2.isEmpty(eid)) {
            return false;
        }
        if (eid.endsWith(ConfigHelper.appSuffix)) {
            return true;
        }
        return false;
    }

    /**
     * Two records are equal when this id is non-null and matches the other id. Failing that, they
     * are equal when the wbUserId values are equal and not blank. Otherwise the check falls back
     * to Object identity, since PersonInfo extends no other class.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PersonInfo) {
            PersonInfo another = (PersonInfo) o;
            if (id != null && id.equals(another.id)) {
                return true;
            } else if (wbUserId != null && wbUserId.equals(another.wbUserId)) {
                return !StringUtils2.isBlank(wbUserId);
            }
        }

        return super.equals(o);
    }

    /**
     * When both lists have entries, a new list with the login contacts followed by the other
     * contacts is returned. It may return null when neither list was filled.
     */
    public List<LoginContact> getAllContacts() {
        // When the login list is null or empty, mOtherContacts is returned as it is, which may
        // itself be empty or null. When only the login list has entries, the field itself is
        // returned, so changes to the result change this object.
        if (mLoginContacts == null || mLoginContacts.isEmpty()) {
            return mOtherContacts;

        }
        if (!(mOtherContacts == null || mOtherContacts.isEmpty())) {
            List<LoginContact> all = new ArrayList<>(mLoginContacts);
            all.addAll(mOtherContacts);
            return all;
        }
        return mLoginContacts;
    }

    /**
     * Starts from the PersonDetail that Cache.getPersonByWbUserId returns for this id, or from a
     * new one, and overwrites selected fields. Fields not written here keep whatever that object
     * already held, so the result can mix cached values with this record.
     */
    public PersonDetail parserToPerson(PersonDetail detailPerson) {
        PersonDetail person = Cache.getPersonByWbUserId(this.id);
        if (person == null) {
            person = new PersonDetail();
        }

        person.id = this.id;
        // Name, default phone, department and job title are trimmed, and null becomes "". The
        // other strings are copied unchanged, nulls included.
        person.name = (this.name != null ? this.name.trim() : "");
        person.pinyin = fullPinyin;
        person.defaultPhone = (this.defaultPhone != null ? this.defaultPhone.trim() : "");
        person.department = (this.department != null ? this.department.trim() : "");
        person.jobTitle = (this.jobTitle != null ? this.jobTitle.trim() : "");
        person.photoUrl = this.photoUrl;
        person.manager = this.isAdmin;
        person.gender = gender;
        person.friendRemarks = friendRemarks;
        person.wbUserId = wbUserId;

        // photoId is derived from the URL only when a URL is present; otherwise the value already
        // on the PersonDetail stays.
        if (this.photoUrl != null) {
            person.photoId = PhotoUtils.getPhotoId(this.photoUrl);
        }
        person.oid = oId;

        // The three remark fields are written only when a remark object was parsed, so a record
        // without one leaves any earlier remark values in place.
        if (remarkBean != null) {
            person.remark = remark;
            person.remark_name = remarkBean.name;
            person.remark_companyname = remarkBean.companyName;
        }

        person.extstatus = extStatus;
        person.status = status;
        person.isHidePhone = isHidePhone;
        person.isAdminRight = isAdminRight;

        //优先取传入人员的eid，为空时取自身的eid
        if (detailPerson != null) {
            // Nothing in this block runs when detailPerson is null, which leaves eid and
            // remindRegisterTime as the starting PersonDetail had them. For example, a
            // detailPerson with an empty eid and this.eid "e1" gives "e1".
            person.eid = detailPerson.eid;
            if (TextUtils.isEmpty(person.eid)) {
                person.eid = this.eid;
            }
            person.remindRegisterTime = detailPerson.remindRegisterTime;
        }


        // Both company fields are copied together but keyed only on company_name. After the JSON
        // constructor, company_name is non-null only when the company object was present.
        if (company_name != null) {
            person.company_name = company_name;
            person.company = company;
        }

        person.roleInfo = roleInfo;
        person.roleInfoStr = roleInfoStr;
        person.picId = picId;
        person.isContactFriend = isContactFriend;
        person.contactName = this.contactName;
        person.hideType = this.hideType;

        return person;
    }
}
