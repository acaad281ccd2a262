/*
 * Adds selected people to a chat group, or creates a group from them, using the Intent returned by
 * a selection screen. handleIntent stores the group and drops the current user and anyone already
 * a participant. By taskType it then invites the rest into the group (2), or creates a group with
 * them plus the existing participants or a given person (1). Both requests report through
 * NetworkExecutor callbacks that stop when the view is null or finishing; the ids in outContactIds
 * are then invited through AccountHelper. The view is cast to Activity, so setView must supply an
 * Activity before handleIntent runs.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupMessage;
import com.dornemex.eas.eclite.message.CreateGroupResultMessage;
import com.dornemex.eas.eclite.message.GroupParticipantsResponse;
import com.dornemex.eas.eclite.message.InviteMemberRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.ui.view.GroupMemberView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberPresenter {
    private GroupMemberView view;
    /**
     * Holds the id returned by the most recent background caching task.
     */
    private int taskId = 1;
    /**
     * The group being edited. It is replaced by a newly created group, or by a copy reloaded from
     * Cache after members are cached, so later calls see the newest one.
     */
    private Group group;

    public void setView(GroupMemberView view) {
        this.view = view;
    }

    /**
     * Writes the contacts into the person cache as members of the current group on a background
     * task, then reloads the group from Cache. A null or empty list starts no task, and errors are
     * ignored.
     */
    private void cachePersons(final List<PersonDetail> pdtl) {
        if (pdtl != null && pdtl.size() > 0) {

            taskId = NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
                // Carries the reloaded group from run to onSuccess; if it stays null, the current
                // group is kept.
                Group groupResult;

                @Override
                public void run(Object params) throws AbsException {
                    PersonCacheDao2.getInstance().insertExtGroupMembers(pdtl, group);
                    groupResult = Cache.loadGroup(group.groupId);
                }

                @Override
                public void onSuccess(Object result) {
                    if (groupResult != null) {
                        group = groupResult;
                    }
                }

                @Override
                public void onError(Object params, AbsException exception) {
                }
            });

        }
    }

    private void createGroup(String[] pppIds, final List<String> outContactIds) {
        CreateGroupMessage request = new CreateGroupMessage();
        CreateGroupResultMessage mResp = new CreateGroupResultMessage();
        // Each id goes into both the request and the result message, so the parsed result knows
        // the member list.
        for (int i = 0; i < pppIds.length; i++) {
            request.addMemberId(pppIds[i]);
            mResp.addMemberId(pppIds[i]);
        }
        NetworkExecutor.execute((Activity) view, request, mResp, new TaskCallback() {
            @Override
            public void onSuccess(Object resp) {
                handleResponse((BaseJsonResponse) resp);
            }

            public void handleResponse(final BaseJsonResponse resp) {
                if (view == null)
                    return;
                if (view.isFinishing())
                    return;

                // On failure the server error is formatted into a toast and the group field is
                // left unchanged.
                if (!resp.isSuccess()) {
                    view.showToast(String.format(ContextUtils.getString2(R.string.ext_217), resp.getError()));
                    return;
                }
                String oldGroupId = "";
                if (group != null) {
                    oldGroupId = group.groupId;
                }
                // The created group replaces the field, so the invitations below use its groupId.
                group = ((CreateGroupResultMessage) resp).getGroup();

                //使用邀请功能，直接发送消息
                if (outContactIds != null && !outContactIds.isEmpty()) {
                    AccountHelper.inviteGroupMembers((Activity) view, null, outContactIds, group.groupId, null);
                }
            }
        });
    }

    private void inviteMembers(String[] pppIds, final List<String> outContactIds, final List<PersonDetail> pdtl) {
        // Without a group there is no id to invite into, so nothing is sent.
        if (group == null) {
            return;
        }
        InviteMemberRequest request = new InviteMemberRequest();
        request.setGroupId(group.groupId);
        for (int i = 0; i < pppIds.length; i++) {
            request.addMemberId(pppIds[i]);
        }
        NetworkExecutor.execute((Activity) view, request, new GroupParticipantsResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object resp) {
                handleResponse((BaseJsonResponse) resp);
            }

            public void handleResponse(final BaseJsonResponse resp) {
                if (view == null)
                    return;
                if (view.isFinishing())
                    return;
                if (!resp.isSuccess()) {
                    // An error code matched by isCreateExtGroup falls back to
                    // AccountHelper.addMembersToGroup, whose success sends the same invitations to
                    // outContactIds. Any other failure shows a generic toast.
                    if (ExceptionCodeMessage.isCreateExtGroup(resp.getErrorCode())) {
                        AccountHelper.addMembersToGroup(group, pppIds, new AccountHelper.InviteCallback() {
                            @Override
                            public void onInviteError(String message) {
                                view.showToast(message);
                            }

                            @Override
                            public void onInviteSuccess(Group group) {
                                if (outContactIds != null && !outContactIds.isEmpty()) {
                                    AccountHelper.inviteGroupMembers((Activity) view, null, outContactIds, group.groupId, null);
                                }
                            }
                        });
                    } else {
                        view.showToast(ContextUtils.getString2(R.string.ext_216));
                    }
                    return;
                }
                view.showToast(ContextUtils.getString2(R.string.ext_215));

                if (outContactIds != null && !outContactIds.isEmpty()) {
                    AccountHelper.inviteGroupMembers((Activity) view, null, outContactIds, group.groupId, null);
                }

                if (pdtl != null) {
                    //保存扩展联系人
                    cachePersons(pdtl);
                }

                // Participants are added to the in-memory group before refreshGroup so the view
                // sees them at once; the background caching above may swap in a reloaded group
                // afterwards.
                addParticipants(pppIds);
                view.refreshGroup(group, false);
            }
        });
    }

    /**
     * Uses the cached PersonDetail when one exists, and otherwise a bare one holding only the id.
     * Duplicates are not checked here because handleIntent has already filtered out existing
     * members.
     */
    private void addParticipants(String[] pids) {
        for (int j = 0; j < pids.length; j++) {
            PersonDetail p = Cache.getPersonByWbUserId(pids[j]);
            if (p == null) {
                p = new PersonDetail();
                p.id = pids[j];
            }

            group.paticipant.add(p);
            group.paticipantIds.add(p.id);

        }
    }

    /***
     * 处理返回的数据
     *
     * @param intent
     * @param group
     * @param taskType 任务类型
     * @param createGroupPersonId 创建群时指定群中一个人的id
     * @param refreshFirst
     */
    public void handleIntent(Intent intent,
                             Group group,
                             int taskType,
                             String createGroupPersonId,
                             boolean refreshFirst) {
        this.group = group;

        // Starts empty, so without a personId extra the filter is skipped and the toast check
        // below cannot fire.
        String[] personIds = new String[0];
        Set<String> toMemberSet = new HashSet<>();
        if (intent.hasExtra("personId")) {
            personIds = intent.getStringArrayExtra("personId");
            for (int i = 0; i < personIds.length; i++) {
                if (Me.get().isCurrentMe(personIds[i])) {
                    continue;
                }
                // An id is kept only when no participant has the same id; with no group or no
                // participant list, every id is kept.
                boolean notInGroup = true;
                if (group != null && group.paticipant != null) {
                    for (PersonDetail pp : group.paticipant) {
                        if (personIds[i].equals(pp.id)) {
                            notInGroup = false;
                            break;
                        } else {
                            notInGroup = true;
                        }
                    }
                } else {
                    notInGroup = true;
                }
                if (notInGroup) {
                    toMemberSet.add(personIds[i]);
                }
            }
        }

        // Both extras may be absent and come back null; the invite paths check for null before
        // using them.
        List<String> originId = (ArrayList<String>) intent.getSerializableExtra("personIdOutContact");
        List<PersonDetail> pdtl = (List<PersonDetail>) intent.getSerializableExtra("intent_from_selectReplyContact_addGroupUsers");

        // If ids were picked but all were filtered out (for example 3 ids that are all members or
        // the current user), a toast is shown and nothing else happens.
        if (toMemberSet.size() == 0 && personIds.length > 0) {
            view.showToast(ContextUtils.getString2(R.string.ext_214));
            return;
        }
        // refreshFirst only asks for a plain refresh when there is nothing to add.
        if (refreshFirst && toMemberSet.size() == 0) {
            view.refreshGroup(null, true);
        }
        if (toMemberSet.size() > 0) {
            // Only taskType 2 (invite) and 1 (create) do anything; other values send nothing.
            if (taskType == 2) {
                inviteMembers(toMemberSet.toArray(new String[toMemberSet.size()]), originId, pdtl);
            } else if (taskType == 1) {

                if (group != null) {

                    // For creation the set also takes the existing participants, or
                    // createGroupPersonId when there is no group; being a set, it drops any
                    // repeats. A null participant list counts as empty.
                    for (PersonDetail p : group.paticipant != null ? group.paticipant : new ArrayList<PersonDetail>()) {
                        toMemberSet.add(p.id);
                    }

                } else if (!StringUtils2.isEmpty(createGroupPersonId)) {
                    toMemberSet.add(createGroupPersonId);
                }

                createGroup(toMemberSet.toArray(new String[toMemberSet.size()]), originId);
            }
        }


    }


}
