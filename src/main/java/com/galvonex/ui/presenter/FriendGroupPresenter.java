/*
 * Drives a friend and group screen. start builds empty lists and then reads the Intent given to
 * setIntent. Only in edit mode does it load preselected group members and leader ids in a task,
 * then ask the view to show the selection. Deleting an outside friend sends a server request, and
 * on success a task clears the person's outside status in two caches. Leaving a group sends a
 * request, and on success marks the group deleted in the group cache and broadcasts a refresh
 * action. setView and setIntent need to be called before start, and onDestory cancels the tasks
 * whose ids are kept.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ShareHelper;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.ExitGroupRequest;
import com.dornemex.eas.eclite.message.ExitGroupResponse;
import com.dornemex.eas.eclite.message.openserver.DeleteExtFriendRequest;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.domain.RecommendPartnerInfo;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.ui.contract.IFriendGroupPresenter;
import com.galvonex.ui.view.IFriendGroupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FriendGroupPresenter implements IFriendGroupPresenter {

    IFriendGroupView view;
    Context context;
    private Intent intent;

    List<PersonDetail> allPersons = null;
    /**
     * Leader person ids read from the intent extra in loadLeaders. Null until then, or when the
     * extra is missing; isSelected uses it only when selectedPersons is empty.
     */
    ArrayList<String> leaderIds;
    /**
     * Created in initData. removeExtFriend removes a deleted person from it, so start has to run
     * before a delete succeeds.
     */
    List<PersonDetail> friendList;
    List<RecommendPartnerInfo> recommendList;

    /**
     * Task ids cancelled by onDestory. pollRequestId is replaced by the id NetworkTask returns for
     * loadExtFriendName.
     */
    private int mainRequestId = -1;
    private int pollRequestId = 1;
    private boolean fromChatting = false;
    private boolean fromAssignLeader = false;
    private String groupId;
    private List<PersonDetail> selectedPersons;
    private ShareHelper shareHelper = null;
    private boolean editMode = false;
    /**
     * Outside-friends cache, created on the first removal and reused for later ones.
     */
    PersonCacheDao extFriendDao = null;
    private AtomicBoolean busy = new AtomicBoolean(false);

    public FriendGroupPresenter(Context context) {
        this.context = context;

    }

    private void initData() {
        friendList = new ArrayList<PersonDetail>();
        recommendList = new ArrayList<RecommendPartnerInfo>();
        shareHelper = new ShareHelper(context);
    }

    /**
     * editMode is read before loadLeaders because loadLeaders does nothing unless it is true.
     * Without an intent both flags stay false and nothing is loaded.
     */
    private void readIntent() {
        if (intent == null) {
            return;
        }
        fromChatting = intent.getBooleanExtra(
                "intent_extra_from_chatting", false);
        editMode = intent.getBooleanExtra("isEditModle",
                false);

        loadLeaders();
    }

    /**
     * Called only after the server accepted the delete. run updates the local caches, and
     * onSuccess closes the dialog opened by confirmDeleteFriend and shows the success toast.
     * onFail only closes the dialog.
     */
    private void removeExtFriend(final PersonDetail person) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            @Override
            public void onSuccess(Object result) {
                LoadingDialogManager.getInstance().dismissDialog();
                ToastUtils.showToast(context,
                        context.getString(R.string.userinfo_delete_extfriend_success));
            }

            @Override
            public void onFail(Object param, AbsException e) {
                if (LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
            }

            @Override
            public void run(Object param) throws AbsException {
                friendList.remove(person);
                PersonDetail detail = Cache
                        .getPersonByWbUserId(person.id);
                // A friend only in the outside-friends table is changed as the view gave it.
                if (detail == null) {
                    detail = person;
                }
                // The same object, with its status cleared, is written to both the general person
                // cache and the outside-friends cache so the two agree.
                detail.extstatus = 0;
                PersonCacheDao2.getInstance().saveDetail(detail);
                if (extFriendDao == null) {
                    extFriendDao = new PersonCacheDao(context, true);
                }
                extFriendDao.save(detail);
            }
        });
    }

    /**
     * In run, group members are loaded only when the screen was opened from a chat, so
     * selectedPersons stays null otherwise. leaderIds may also stay null if the extra is absent.
     * Both are passed to the view as they are.
     */
    private void loadLeaders() {
        if (!editMode) {
            return;
        }
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            @Override
            public void onSuccess(Object result) {
                view.showSelection(selectedPersons, leaderIds);
            }

            @Override
            public void onFail(Object param, AbsException e) {
            }

            @Override
            public void run(Object param) throws AbsException {
                if (fromChatting) {
                    groupId = intent
                            .getStringExtra("intent_extra_groupid");
                    selectedPersons = Cache
                            .loadGroupParticipants(groupId);
                }
                fromAssignLeader = intent
                        .getBooleanExtra(
                                "intent_is_from_assign_leader",
                                false);
                leaderIds = (ArrayList<String>) intent
                        .getSerializableExtra("intent_leaderid_list");
            }
        });
    }

    /**
     * A non-empty selectedPersons decides alone and leaderIds are then ignored. For example, with
     * selectedPersons [A] and leaderIds holding B's id, isSelected(B) is false. Members match by
     * PersonDetail equality, leaders by the person id.
     */
    @Override
    public boolean isSelected(PersonDetail person) {
        if (selectedPersons != null && selectedPersons.size() > 0) {
            if (selectedPersons.contains(person)) {
                return true;
            }
        } else if (leaderIds != null && leaderIds.size() > 0
                && leaderIds.contains(person.id)) {
            return true;
        }
        return false;

    }

    @Override
    public void confirmDeleteFriend(final PersonDetail person) {
        if (person == null) {
            return;
        }
        LoadingDialogManager.getInstance().showDialogWithMessage(context,
                context.getString(R.string.userinfo_delete_extfriend));
        String id = person.id;
        DeleteExtFriendRequest _request = new DeleteExtFriendRequest();
        _request.personId = id;
        NetworkExecutor.sendForActivity((Activity) context, _request, new EmailSendResponse(),
                new TaskCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        BaseJsonResponse _result = (BaseJsonResponse) result;
                        if (_result.isSuccess()) {
                            removeExtFriend(person);
                        } else {
                            LoadingDialogManager.getInstance().dismissDialog();
                        }
                    }

                });
    }

    @Override
    public void setView(IFriendGroupView view) {
        this.view = view;
    }

    @Override
    public void loadExtFriendName() {
        pollRequestId = NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            String extFriendName;

            @Override
            public void onSuccess(Object result) {
                if (!TextUtils.isEmpty(extFriendName)) {
                    view.showExtFriendName(extFriendName);
                }
            }

            @Override
            public void onFail(Object param, AbsException e) {
                LogUtil.d("outsidefriendAcivity error==", e.getMessage());
            }

            @Override
            public void run(Object param) throws AbsException {
                extFriendName = PersonCacheDao2
                        .getInstance().getSortLetters(true);
            }
        });
    }

    @Override
    public void exitGroup(boolean isImportError, final Group detail) {
        if (view == null) {
            return;
        }
        if (isImportError || detail == null) {
            view.onExitGroupFailed();
            return;
        }
        final Activity context = (Activity) view;

        ExitGroupRequest _request = new ExitGroupRequest();
        _request.setGroupId(detail.groupId);
        NetworkExecutor.send(_request, new ExitGroupResponse(),
                new TaskCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        BaseJsonResponse _result = (BaseJsonResponse) result;
                        if (!_result.isSuccess()) {
                            view.onExitGroupFailed();
                            return;
                        }
                        // The group is marked deleted through a GroupCacheDao built with 0, and
                        // outside groups are also marked through one built with 4. After that, the
                        // first participant's last-use time is updated when the participant list
                        // is non-empty.
                        new GroupCacheDao(context, 0,
                                null).markDeleted(detail);

                        if (detail.isExtGroup()) {
                            new GroupCacheDao(context,
                                    4, null)
                                    .markDeleted(detail);
                        }

                        if (detail.paticipant != null && detail.paticipant.size() > 0) {
                            PersonCacheDao2.getInstance().touchLastUse(
                                    detail.paticipant.get(0).id);
                        }
                        context.sendBroadcast(new Intent("com.dornemex.xt.recent_contacts"));
                        view.onGroupExited(null);
                    }

                });

    }

    @Override
    public void onDestory() {
        NetworkTask.getInstance().getTaskQueue().cancel(mainRequestId, true);
        NetworkTask.getInstance().getTaskQueue().cancel(pollRequestId, true);
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void start() {
        initData();
        readIntent();
    }

}
