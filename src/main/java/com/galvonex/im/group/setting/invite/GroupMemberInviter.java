/*
 * Adds people chosen in a picker screen to a group chat and keeps the host's Group in step.
 * handleInviteIntent reads the chosen ids from the result Intent and drops the current user and
 * anyone already in the group. Then, depending on mode and flags, it invites them into the
 * existing group, creates a group that also holds the existing participants, or first asks the
 * router whether a group with the same members already exists. Server replies come back through
 * ResponseCallback and are ignored once the activity is finishing. Outcomes reach InviteCallback,
 * while GroupHost holds the current Group, which this class reads and replaces.
 */
package com.galvonex.im.group.setting.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupMessage;
import com.dornemex.eas.eclite.message.CreateGroupResultMessage;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.callback.ResponseCallback;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallback;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群组邀请参与人管理器
 */
public class GroupMemberInviter {

    private Activity mActivity;
    private GroupHost host;
    private InviteCallback callback;

    /**
     * onParticipantsAdded follows an in-place append to the local group. onMembersUpdated follows
     * a create request that returned the same groupId. onGroupChanged means the host now holds a
     * different group.
     */
    public interface InviteCallback {
        void onParticipantsAdded();
        void onMembersUpdated();
        void onGroupChanged();
    }

    public GroupMemberInviter(Activity activity, GroupHost host, InviteCallback callback) {
        this.mActivity = activity;
        this.host = host;
        this.callback = callback;
    }

    /**
     * Writes the persons as external members of the host's group inside a block handed to
     * RxSchedulers.subscribeNoResult. host.getGroup() is read when that block runs, not when it is
     * scheduled. A null or empty list does nothing.
     */
    private void saveMembersToCache(final List<PersonDetail> persons) {
        if (persons != null && persons.size() > 0) {
            RxSchedulers.subscribeNoResult(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    PersonCacheDao2.getInstance().insertExtGroupMembers(persons, host.getGroup());
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Sends a create-group request naming every id, and the reply carries the resulting Group. Any
     * externalPersonIds are then invited into that returned group, not the previous one.
     */
    private void addMembersToGroup(final String[] ids, final List<String> externalPersonIds) {
        CreateGroupMessage request = new CreateGroupMessage();
        CreateGroupResultMessage response = new CreateGroupResultMessage();
        for (int i = 0; i < ids.length; i++) {
            request.addPersonId(ids[i]);
            response.addPersonId(ids[i]);
        }
        com.dornemex.eas.eclite.support.net.NetManager.sendRequest(mActivity, request, response, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((com.dornemex.eas.eclite.support.net.Response) result);
            }

            public void handleResponse(com.dornemex.eas.eclite.support.net.Response response) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (response.isSuccess()) {
                    // The old id is captured before setGroup so the two can be compared. An old id
                    // of null with a new id of g2 fires onGroupChanged; an unchanged id fires
                    // onMembersUpdated.
                    String oldGroupId = host.getGroup() != null ? host.getGroup().groupId : null;
                    Group group = ((CreateGroupResultMessage) response).getGroup();
                    host.setGroup(group);
                    if (externalPersonIds != null && !externalPersonIds.isEmpty()) {
                        AccountHelper.inviteGroupMembers(mActivity, null, externalPersonIds, host.getGroup().groupId, null);
                    }
                    if (host.getGroup() != null && !host.getGroup().groupId.equals(oldGroupId)) {
                        callback.onGroupChanged();
                    } else {
                        callback.onMembersUpdated();
                    }
                } else {
                    // On failure the host group is left as it was, and the server's error text is
                    // put into the resource string shown as a tip.
                    host.showTip(String.format(ContextUtils.getString2(R.string.ext_217), response.getError()));
                }
            }
        });
    }

    /**
     * Invites personIds into the host's existing group, and does nothing if the host has no group.
     * Success shows a tip, caches persons if given, and appends the ids locally. A failure code
     * that ExceptionCodeMessage.isCreateExtGroup accepts hands off to
     * AccountHelper.addMembersToGroup, which yields a new group. Any other failure shows the
     * server error in a dialog.
     */
    private void inviteMembers(final String[] personIds, final List<String> externalPersonIds, final List<PersonDetail> persons) {
        if (host.getGroup() == null) {
            return;
        }

        final com.dornemex.eas.eclite.message.InviteMemberRequest invRequest = new com.dornemex.eas.eclite.message.InviteMemberRequest();
        invRequest.setGroupId(host.getGroup().groupId);
        for (int i = 0; i < personIds.length; i++) {
            invRequest.addPersonId(personIds[i]);
        }

        com.dornemex.eas.eclite.support.net.NetManager.sendRequest(mActivity, invRequest, new com.dornemex.eas.eclite.message.GroupParticipantsResponse(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((com.dornemex.eas.eclite.support.net.Response) result);
                    }

                    public void handleResponse(com.dornemex.eas.eclite.support.net.Response response) {

                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }

                        if (response.isSuccess()) {
                            host.showTip(ContextUtils.getString2(R.string.ext_215));
                            if (persons != null) {
                                saveMembersToCache(persons);
                            }
                            // Extends the local participant lists directly instead of fetching the
                            // group again.
                            appendParticipants(personIds);
                        } else {
                            if (ExceptionCodeMessage.isCreateExtGroup(response.getErrorCode())) {
                                // The ids are resent through AccountHelper against the current
                                // group. Its reply replaces the host's group via onExtGroupCreated
                                // rather than setGroup.
                                AccountHelper.addMembersToGroup(host.getGroup(), personIds, new AccountHelper.InviteCallback() {
                                    @Override
                                    public void onInviteError(String error) {
                                        host.showTip(error);
                                    }

                                    @Override
                                    public void onInviteSuccess(Group group) {
                                        if (externalPersonIds != null && !externalPersonIds.isEmpty()) {
                                            AccountHelper.inviteGroupMembers(mActivity, null, externalPersonIds, group.groupId, null);
                                        }
                                        host.onExtGroupCreated(group);
                                        callback.onGroupChanged();
                                    }
                                });
                            } else {
                                // 工作圈请求成功，返回失败
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle(R.string.tip);
                                builder.setMessage(response.getError());
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.create().show();
                            }
                        }
                    }
                });
    }

    /**
     * For each id, uses the PersonDetail from Cache when known, or else a bare one carrying only
     * the id. Both paticipant lists are created if null. No duplicate check is made here, and the
     * callback fires once after all ids are appended.
     */
    private void appendParticipants(String[] personIds) {
        for (int i = 0; i < personIds.length; i++) {
            PersonDetail pd = Cache.getPersonByWbUserId(personIds[i]);
            if (pd == null) {
                pd = new PersonDetail();
                pd.id = personIds[i];
            }
            if (host.getGroup().paticipant == null) {
                host.getGroup().paticipant = new ArrayList<>();
            }
            host.getGroup().paticipant.add(pd);

            if (host.getGroup().paticipantIds == null) {
                host.getGroup().paticipantIds = new ArrayList<>();
            }
            host.getGroup().paticipantIds.add(pd.id);
        }
        callback.onParticipantsAdded();
    }

    /**
     * Entry point for a picker result. Mode 2 invites into the current group, or creates a group
     * when the need-create flag is set. Mode 1 always builds a fresh member set from the existing
     * participants, or the one-to-one chatUserId, plus the new picks. Any other mode does nothing.
     */
    public void handleInviteIntent(Intent data, final Group group, int mode, String chatUserId, boolean isExternal) {
        String[] personIds = new String[0];

        final Set<String> selectMember = new HashSet<>();
        if (data.hasExtra("personId")) {
            personIds = data.getStringArrayExtra("personId");
            boolean isNewMember;
            for (int i = 0; i < personIds.length; i++) {
                // The current user is never counted as a new member, even when the picker returns
                // them.
                if (Me.get().isCurrentMe(personIds[i])) {
                    continue;
                }

                isNewMember = true;
                // A null group or participant list treats every remaining id as new.
                if (group != null && group.paticipant != null) {
                    for (final PersonDetail pd : group.paticipant) {
                        if (personIds[i].equals(pd.id)) {
                            isNewMember = false;
                            break;
                        }
                    }
                }
                if (isNewMember) {
                    selectMember.add(personIds[i]);
                }
            }
        }
        // Either extra may be missing and come back null. Both values are passed on, and the code
        // that uses them checks for null before use.
        ArrayList<String> contactIds = (ArrayList<String>) data.getSerializableExtra("personIdOutContact");
        List<PersonDetail> replyContactPersons = (List<PersonDetail>) data.getSerializableExtra("intent_from_selectReplyContact_addGroupUsers");


        // The tip appears only when people were picked but all were filtered out. For example,
        // picking only yourself gives personIds length 1 and an empty selectMember. Picking nobody
        // does nothing and shows no tip.
        if (!(selectMember.size() == 0 && personIds.length > 0)) {
            if (selectMember.size() > 0) {
                if (mode == 2) {
                    // With the need-create flag set, the current participants are merged in (or
                    // the chat partner when there is no group). A new group is then created from
                    // all of them instead of inviting into the existing one.
                    if (data.hasExtra("intent_from_group_setting_need_create_group")
                            && data.getBooleanExtra("intent_from_group_setting_need_create_group", false)) {
                        if (group != null) {
                            // A null participant list is swapped for an empty one so the loop adds
                            // nothing instead of failing.
                            for (final PersonDetail pd : group.paticipant != null ? group.paticipant : new ArrayList<PersonDetail>()) {
                                selectMember.add(pd.id);
                            }
                        } else if (!StringUtils2.isEmpty(chatUserId)) {
                            selectMember.add(chatUserId);
                        }

                        addMembersToGroup(selectMember.toArray(new String[selectMember.size()]), contactIds);
                    } else {
                        inviteMembers(selectMember.toArray(new String[selectMember.size()]), contactIds, replyContactPersons);
                    }
                } else if (mode == 1) {
                    if (group != null) {
                        for (final PersonDetail pd : group.paticipant != null ? group.paticipant : new ArrayList<PersonDetail>()) {
                            selectMember.add(pd.id);
                        }
                    } else if (!StringUtils2.isEmpty(chatUserId)) {
                        selectMember.add(chatUserId);
                    }

                    // 人数不多时先查找是否已有相同成员的群组
                    if (selectMember.size() > 20) {
                        addMembersToGroup(selectMember.toArray(new String[selectMember.size()]), contactIds);
                    } else {
                        final Bundle bundle = new Bundle();
                        final ArrayList<String> members = new ArrayList<>();
                        members.addAll(selectMember);
                        bundle.putStringArrayList("extra_participants", members);
                        // judgeExist answers with a pair, whose first and second values are stored
                        // as extra_participants_md5 and extra_participants_ext_group for
                        // chooseExist. Every failure or negative answer in this chain falls back
                        // to addMembersToGroup with the same set, so the user still ends up with a
                        // group.
                        Router.build(mActivity, "cloudhub://createGroup/judgeExist").withExtras(bundle).navigate(new RouterCallback<Pair<String, Boolean>>() {
                            @Override
                            public void onFailed(Object result) {
                                addMembersToGroup(selectMember.toArray(new String[selectMember.size()]), contactIds);
                            }

                            @Override
                            public void onResult(boolean isSuccess, Pair<String, Boolean> object) {
                                if (isSuccess) {
                                    bundle.putString("extra_participants_md5", object.first);
                                    bundle.putBoolean("extra_participants_ext_group", object.second);
                                    Router.build(mActivity, "cloudhub://createGroup/chooseExist").withExtras(bundle).navigate(new RouterCallback<Group>() {
                                        @Override
                                        public void onFailed(Object result) {
                                            addMembersToGroup(selectMember.toArray(new String[selectMember.size()]), contactIds);
                                        }

                                        @Override
                                        public void onResult(boolean isSuccess, Group object) {
                                            // Choosing an existing group adopts it locally without
                                            // sending any create request.
                                            if (isSuccess && object != null) {
                                                host.setGroup(object);
                                                callback.onGroupChanged();
                                            } else {
                                                addMembersToGroup(selectMember.toArray(new String[selectMember.size()]), contactIds);
                                            }
                                        }
                                    });
                                } else {
                                    addMembersToGroup(selectMember.toArray(new String[selectMember.size()]), contactIds);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            host.showTip(ContextUtils.getString2(R.string.ext_214));
        }
    }

}
