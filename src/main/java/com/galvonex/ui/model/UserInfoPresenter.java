/*
 * Turns a person's profile data into row models for a user-info screen and hands them to a
 * UserInfoView, and sends friendship and medal requests through NetworkManager. Results reach the
 * screen only through the view given to setView, which must be set before any show method runs or
 * any request returns, since the view is used without a null check. Contacts and department lists
 * are rebuilt into the fields on each call. Contact, department and leader lists longer than three
 * are cut to three unless the caller asks for the expanded form, and the row at the cut point gets
 * the dividers, arrow or toggle for the expand control.
 */
package com.galvonex.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.PersonItem;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.model.publicaccount.PersonOrgInfo;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.xtuserinfo.model.ContactItemModel;
import com.galvonex.contact.xtuserinfo.model.OrgItemModel;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoCommonViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoOrgInfoViewProvider;
import com.galvonex.data.MedalInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateFriendShipRequest;
import com.galvonex.request.DestoryFriendShipRequest;
import com.galvonex.request.GetMedalRequest;
import com.galvonex.utils.LeaderListUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPresenter {
    /**
     * Receives every result; assigned only through setView.
     */
    private UserInfoView view;
    /**
     * Used for string resources, the loading dialog and toasts, and to cancel the medal request
     * once the activity behind it is destroyed.
     */
    private Context context;

    public interface UserInfoView {
        void showContacts(int type, List<ContactItemModel> contacts);

        void showOrgItems(List<OrgItemModel> itemModels);

        /**
         * Called with 1 after a friendship is removed and 2 after one is created.
         */
        void onFriendshipChanged(int onFriendshipChanged);

        /**
         * isfirst is true only when a collapsed list was cut to its first three entries; arrow is
         * true only when an expanded list has more than three.
         */
        void showLeaders(List<PersonItem> leaders, boolean isfirst, boolean arrow);

        void showAssignLeaders(List<PersonItem> leaders, boolean isfirst, boolean arrow);

        void showMedals(List<MedalInfo> medals);
    }

    /**
     * 联系方式
     */
    private List<LoginContact> mLoginContacts = new ArrayList<LoginContact>();
    /**
     * Refilled from mOtherContacts whenever showContacts runs with a contactType other than 1.
     */
    private List<LoginContact> otherContacts = new ArrayList<LoginContact>();
    /**
     * Replaced only when the chosen contact list is non-empty; otherwise it keeps the previous
     * call's items and the view is not called.
     */
    private List<ContactItemModel> contactItems;

    /**
     * 组织、部门
     */
    private List<OrgItemModel> orgItems = new ArrayList<>();
    /**
     * Cleared and refilled by showOrgInfo; it also holds the role entry that showOrgInfo appends.
     */
    public List<PersonOrgInfo> mPersonOrgInfo = new ArrayList<PersonOrgInfo>();

    public UserInfoPresenter(Context context) {
        this.context = context;
    }

    /**
     * 删除好友
     */
    public void removeFriend(final PersonDetail personDetail) {
        // Returns silently, with no dialog shown, for a null, external or inactive person or one
        // with no wbUserId.
        if (personDetail == null || personDetail.isExtPerson() || !personDetail.isAcitived() || StringUtils2.isEmpty(personDetail.wbUserId)) {
            return;
        }
        // The dialog opens before the request is queued, and both callbacks dismiss it.
        LoadingDialogManager.getInstance().showDialogWithMessage(context, context.getString(R.string.userinfo_destory_friendship));
        DestoryFriendShipRequest request = new DestoryFriendShipRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onFail(NetworkException networkException) {
                LoadingDialogManager.getInstance().dismissDialog();
                ToastUtils.showToast(context, context.getString(R.string.userinfo_error_destory_friendship));
            }

            @Override
            protected void onSuccess(Void aVoid) {
                view.onFriendshipChanged(1);
                LoadingDialogManager.getInstance().dismissDialog();
            }
        });
        // The request targets the person's wbUserId, which the guard above requires to be
        // non-empty.
        request.setUser_id(personDetail.wbUserId);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * 创建好友
     */
    public void addFriend(final PersonDetail personDetail) {
        // Same guard as removeFriend, so only active internal people with a wbUserId can be added.
        if (personDetail == null || personDetail.isExtPerson() || !personDetail.isAcitived() || StringUtils2.isEmpty(personDetail.wbUserId)) {
            return;
        }
        LoadingDialogManager.getInstance().showDialogWithMessage(context, context.getString(R.string.userinfo_create_friend));
        CreateFriendShipRequest request = new CreateFriendShipRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onFail(NetworkException networkException) {
                LoadingDialogManager.getInstance().dismissDialog();
                ToastUtils.showToast(context, context.getString(R.string.userinfo_error_create_friend));
            }

            @Override
            protected void onSuccess(Void aVoid) {
                // 2 tells the view a friendship was created, unlike the 1 sent on removal.
                view.onFriendshipChanged(2);
                LoadingDialogManager.getInstance().dismissDialog();
            }
        });
        request.setUser_id(personDetail.wbUserId);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * contactType 1 builds the login list from the nickname and mLoginContacts; any other value
     * uses mOtherContacts. expend chooses the full list or the first three entries.
     */
    public void showContacts(PersonInfo personInfoDetail, int contactType, boolean expend) {
        if (personInfoDetail == null) {
            return;
        } else {
            List<LoginContact> phone = new ArrayList<LoginContact>();
            List<LoginContact> mail = new ArrayList<LoginContact>();
            List<LoginContact> contacts = new ArrayList<LoginContact>();
            if (contactType == 1) {
                mLoginContacts.clear();
                // A nickname row is added only when userName and name are both set and differ; its
                // empty type later makes it a plain, non-clickable row.
                if (!StringUtils2.isEmpty(personInfoDetail.userName) && !StringUtils2.isEmpty(personInfoDetail.name) && !personInfoDetail.userName.equals(personInfoDetail.name)) {
                    LoginContact nickNameContact = new LoginContact();
                    nickNameContact.name = context.getString(R.string.contact_nickname);
                    nickNameContact.value = personInfoDetail.userName;
                    nickNameContact.type = "";
                    mLoginContacts.add(nickNameContact);
                }
                if (personInfoDetail.mLoginContacts != null) {
                    for (int i = 0; i < personInfoDetail.mLoginContacts.size(); i++) {
                        LoginContact loginContact = personInfoDetail.mLoginContacts.get(i);
                        if (loginContact != null) {
                            // Grouping is "P" against everything else, so entries with an empty or
                            // other type all land in the mail bucket.
                            if (StringUtils2.isEmpty(loginContact.type) || !loginContact.type.equals("P")) {
                                if (!TextUtils.isEmpty(loginContact.value) && !TextUtils.isEmpty(personInfoDetail.email) && loginContact.value.equals(personInfoDetail.email)) {
                                    //该邮箱与默认邮箱相一致，则放在第一个
                                    mail.add(0, loginContact);
                                } else {
                                    mail.add(loginContact);
                                }
                            } else {
                                //该手机号与默认手机号一致，则放在第一个
                                if (!TextUtils.isEmpty(loginContact.value) && !TextUtils.isEmpty(personInfoDetail.defaultPhone) && loginContact.value.equals(personInfoDetail.defaultPhone)) {
                                    // Each match is inserted at index 0, so if several entries
                                    // equal the default phone, the last one seen ends up first.
                                    phone.add(0, loginContact);
                                } else {
                                    phone.add(loginContact);
                                }
                            }
                        }
                    }
                    // Final order is nickname, then phones, then all other entries.
                    if (!phone.isEmpty()) {
                        mLoginContacts.addAll(phone);
                    }
                    if (!mail.isEmpty()) {
                        mLoginContacts.addAll(mail);
                    }
                    // Only reached when mLoginContacts is non-null; when it is null the nickname
                    // row stays in the field but contacts is empty, so nothing is shown.
                    contacts.addAll(mLoginContacts);
                }
            } else {
                otherContacts.clear();
                if (personInfoDetail.mOtherContacts != null) {
                    otherContacts.addAll(personInfoDetail.mOtherContacts);
                    contacts.addAll(otherContacts);
                }
            }

            if (!contacts.isEmpty()) {
                int size = contacts.size();
                contactItems = new ArrayList<ContactItemModel>();
                for (int i = 0; i < contacts.size(); i++) {
                    // Collapsed with more than three entries, the loop stops at i == 3, so a
                    // size-5 list yields raw indexes 0, 1 and 2 only.
                    if (expend || size <= 3) {
                    } else {
                        if (i == 3) {
                            break;
                        }
                    }
                    LoginContact loginContact = contacts.get(i);
                    // Skipped entries still count in size and i, so fewer than three rows can
                    // result and the divider choices below use raw indexes.
                    if (loginContact == null || StringUtils2.isEmpty(loginContact.value)) {
                        continue;
                    }
                    ContactItemModel item = new ContactItemModel();
                    item.setPersonId(personInfoDetail.id);
                    item.setLoginContact(loginContact);
                    item.setTitle(loginContact.name);
                    item.setValue(loginContact.value);
                    if (StringUtils2.isEmpty(loginContact.type)) {
                        item.setValueIcon(null);
                        item.setActionIcon(null);
                        item.setClickable(false);
                    } else {
                        if (loginContact.type.equals("P")) {
                            item.setValueIcon(null);
                            item.setValueColor(R.color.fc16);
                            item.setActionIcon(null);
                            // With partHide, a phone value containing "****" is flagged hidden.
                            if (TextUtils.equals("partHide", personInfoDetail.hideType)) {
                                //部分隐藏，包含 **** 则隐藏
                                if (loginContact.value.contains("****")) {
                                    item.setHidden(true);
                                }
                            }
                        } else if (loginContact.type.equals("E")) {
                            item.setValueColor(R.color.fc16);
                            item.setValueIcon(null);
                            item.setActionIcon(null);
                        } else {
                            // Only "O" entries whose inputType is "schema" become clickable; other
                            // types keep the model's default.
                            if (loginContact.type.equals("O")) {
                                if (TextUtils.equals(loginContact.inputType, "schema")) {
                                    //inputType 为 schema 时可点击
                                    item.setClickable(true);
                                }
                            }
                        }
                    }
                    // The else branch above treats every non-1 type as other contacts, but only 2
                    // maps to OtherContact here; other values get Default.
                    item.setItemType(contactType == 2 ? XTUserInfoCommonViewProvider.CommonItemType.OtherContact : contactType == 1 ? XTUserInfoCommonViewProvider.CommonItemType.LoginContact : XTUserInfoCommonViewProvider.CommonItemType.Default);
                    // Expanded with more than three entries, the last raw index gets the top
                    // divider and arrow; for size 5 that is i = 4. If that entry was skipped, no
                    // row gets the arrow.
                    if (expend) {
                        if (size <= 3 || i != (size - 1)) {
                            item.setShowTopDivider(false);
                        } else {
                            item.setShowTopDivider(true);
                            item.setShowBottomDivider(false);
                            item.setShowArrow(true);
                        }
                    } else {
                        // Collapsed with more than three entries, index 2 gets both dividers and
                        // no arrow, closing the truncated group.
                        if (size <= 3 || i != 2) {
                            item.setShowTopDivider(false);
                        } else {
                            item.setShowTopDivider(true);
                            item.setShowBottomDivider(true);
                            item.setShowArrow(false);
                        }
                    }
                    item.setEnabled(true);
                    contactItems.add(item);
                }

                // The first row carries the group divider and the last row is marked not enabled;
                // all others stay enabled.
                if (null != contactItems && !contactItems.isEmpty()) {
                    contactItems.get(0).setShowDivider(true);
                    contactItems.get((contactItems.size() - 1)).setEnabled(false);
                }
                view.showContacts(contactType, contactItems);
            }
        }
    }

    /**
     * Builds department, job-title and role rows, then sends either all of them or the first
     * three.
     */
    public void showOrgInfo(PersonInfo personDetail, boolean expand) {
        if (personDetail == null) return;
        // Both lists are cleared first so repeated calls do not pile up rows.
        mPersonOrgInfo.clear();
        orgItems.clear();

        if (personDetail.mPersonOrgInfo != null) {
            mPersonOrgInfo.addAll(personDetail.mPersonOrgInfo);
        }
        //添加角色信息
        if (!StringUtils2.isEmpty(personDetail.roleInfoStr)) {
            // The role string is appended as a pseudo organisation with a marker id so the loop
            // below can tell it apart.
            PersonOrgInfo roleInfoObj = new PersonOrgInfo();
            roleInfoObj.orgId = "personRoleInfoId20160825";
            roleInfoObj.orgName = personDetail.roleInfoStr;
            mPersonOrgInfo.add(roleInfoObj);
        }

        if (mPersonOrgInfo != null && !mPersonOrgInfo.isEmpty()) {
            OrgItemModel orgItemModel;
            OrgItemModel jobTitleItem;
            for (int i = 0; i < mPersonOrgInfo.size(); i++) {
                PersonOrgInfo obj = mPersonOrgInfo.get(i);
                if (obj == null) {
                    continue;
                }
                orgItemModel = new OrgItemModel();
                jobTitleItem = new OrgItemModel();
                orgItemModel.setPersonInfo(personDetail);
                // Each entry needs a non-null orgId for this comparison; the marker id selects the
                // role label and type.
                if (obj.orgId.equals("personRoleInfoId20160825")) {//角色信息
                    orgItemModel.setLabel(context.getString(R.string.colleague_roleInfo));
                    orgItemModel.setOrgId("personRoleInfoId20160825");//前面已经构建了这个id
                    orgItemModel.setItemType(XTUserInfoOrgInfoViewProvider.OrgItemType.RoleInfo);
                } else {
                    // isPartJob == 1 selects the part-time department label, any other value the
                    // main one.
                    orgItemModel.setLabel(obj.isPartJob == 1 ? context.getString(R.string.contact_pt_department) : context.getString(R.string.contact_mt_department));
                    orgItemModel.setItemType(XTUserInfoOrgInfoViewProvider.OrgItemType.Department);
                    orgItemModel.setOrgId(obj.orgId);

                }
                orgItemModel.setValue(obj.orgName);
                orgItemModel.setClickable(false);
                // Only the entry at index 0 gets the divider, so if that entry is null or has an
                // empty orgName, no row carries it.
                if (i == 0) {
                    orgItemModel.setShowDivider(true);
                } else {
                    orgItemModel.setShowDivider(false);
                }
                orgItemModel.setEnabled(true);
                orgItemModel.setHeader(obj.isOrgHeader == 1 ? true : false);
                orgItemModel.setPartJob(obj.isPartJob == 1 ? true : false);
                orgItemModel.setShowToggle(false);
                orgItemModel.setShowBottomLine(true);
                // A department with an empty name adds no row, but its job title can still be
                // added below.
                if (!StringUtils2.isEmpty(obj.orgName)) {
                    orgItems.add(orgItemModel);
                }
                // A job title row follows its department, so one organisation can give two rows;
                // two organisations with titles give four rows, and a collapsed view shows org1,
                // title1 and org2.
                if (!StringUtils2.isEmpty(obj.jobTitle)) {
                    jobTitleItem.setPersonInfo(personDetail);
                    jobTitleItem.setLabel(obj.isPartJob == 1 ? context.getString(R.string.contact_pt_jobtitle) : context.getString(R.string.contact_mt_position));
                    jobTitleItem.setItemType(XTUserInfoOrgInfoViewProvider.OrgItemType.JobTitle);
                    jobTitleItem.setValue(obj.jobTitle);
                    jobTitleItem.setShowDivider(false);
                    jobTitleItem.setEnabled(true);
                    jobTitleItem.setHeader(false);
                    jobTitleItem.setPartJob(false);
                    jobTitleItem.setShowToggle(false);
                    jobTitleItem.setShowBottomLine(false);
                    orgItems.add(jobTitleItem);
                }
            }
        }
        // orgItems is never null here; an empty list means the view is not called.
        if (orgItems == null || orgItems.isEmpty()) {
            return;
        }
        if (orgItems.size() > 3) {
            if (!expand) {
                List<OrgItemModel> unExpend = new ArrayList<>();
                // unExpend holds the same objects as orgItems, so the flags set here also change
                // the stored rows.
                for (int i = 0; i < 3; i++) {
                    unExpend.add(orgItems.get(i));
                    if (i == 2) {
                        unExpend.get(i).setShowToggle(true);
                        unExpend.get(i).setShowArrow(false);
                        unExpend.get(i).setShowBottomDivider(true);
                    }
                }
                // The third row, which carries the toggle, is marked not enabled as the last
                // visible row.
                unExpend.get(unExpend.size() - 1).setEnabled(false);
                view.showOrgItems(unExpend);
                return;
            } else {
                // Expanded with more than three rows, the last row gets the toggle and arrow for
                // collapsing.
                orgItems.get(orgItems.size() - 1).setShowToggle(true);
                orgItems.get(orgItems.size() - 1).setShowArrow(true);
                orgItems.get(orgItems.size() - 1).setShowBottomDivider(false);
            }
        }
        // Reached with three or fewer rows, or when expanded; only the last row is disabled.
        orgItems.get((orgItems.size() - 1)).setEnabled(false);
        view.showOrgItems(orgItems);
    }

    public void setView(UserInfoView view) {
        this.view = view;
    }

    /**
     * person must be non-null. Expanded with more than three leaders sends the full list with
     * arrow; collapsed with more than three sends the first three with isfirst; any other case
     * sends the full list with both flags false.
     */
    public void showLeaders(PersonInfo person, boolean expand) {
        if (person.defaultLeaderList == null || person.defaultLeaderList.isEmpty()) {
            return;
        }
        List<PersonItem> leaders = LeaderListUtils.toDefaultLeaders(person.defaultLeaderList);
        if (expand) {
            if (leaders.size() > 3) {
                view.showLeaders(leaders, false, true);
                return;
            }
        } else {
            if (leaders == null) {
                return;
            }
            if (leaders.size() > 3) {
                List<PersonItem> unExpand = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    unExpand.add(leaders.get(i));
                }
                view.showLeaders(unExpand, true, false);
                return;
            }
        }
        view.showLeaders(leaders, false, false);
    }

    /**
     * Same flow as showLeaders, but reads assignLeaderList and reports through showAssignLeaders.
     */
    public void showAssignLeaders(PersonInfo person, boolean expand) {
        if (person.assignLeaderList == null || person.assignLeaderList.isEmpty()) {
            return;
        }
        List<PersonItem> leaders = LeaderListUtils.toAssignLeaders(person.assignLeaderList);
        if (expand) {
            if (leaders.size() > 3) {
                view.showAssignLeaders(leaders, false, true);
                return;
            }
        } else {
            if (leaders == null) {
                return;
            }
            if (leaders.size() > 3) {
                List<PersonItem> unExpand = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    unExpand.add(leaders.get(i));
                }
                view.showAssignLeaders(unExpand, true, false);
                return;
            }
        }
        view.showAssignLeaders(leaders, false, false);
    }

    public void loadMedals(String userId) {
        GetMedalRequest medalRequest = new GetMedalRequest(new Response.ResponseCallback<List<MedalInfo>>() {
            @Override
            protected void onFail(NetworkException networkException) {

            }

            @Override
            protected boolean isCancelled() {
                // Reports the request as cancelled once the activity behind context is destroyed.
                return ActivityUtil.isActivityDestroyed(context);
            }

            @Override
            protected void onSuccess(List<MedalInfo> medalInfos) {
                // The medal list is passed to the view as received.
                view.showMedals(medalInfos);
            }
        });
        medalRequest.setUserId(userId);
        NetworkManager.getInstance().enqueue(medalRequest);
    }
}
