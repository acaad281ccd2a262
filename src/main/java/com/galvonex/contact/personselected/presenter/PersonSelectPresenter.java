/*
 * Drives a contact-picking screen: it turns the launching Intent into mode flags, chooses a data
 * source, and keeps the current choice in two parallel lists, selectedPersons and selectedIds,
 * plus outContacts and outContactIds for entries whose pinyin equals ConfigHelper.appSuffix.
 * Person pages come from a SelectPresenter, and group creation and sharing go through a
 * ShareTargetSelector; both call back into this class. Before a sub-screen is started for result,
 * the selection is parked in the ObjectHolder singleton, and onActivityResult reads it back by
 * request code and either refreshes the view or finishes through dispatchResultType. setIntent and
 * setView must be called before onCreate, because readIntentExtras and the setup steps dereference
 * both. The black lists are static, so every instance shares them until some instance's onDestroy
 * clears them.
 */
package com.galvonex.contact.personselected.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.ShareMessage;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.BitmapUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.PersonNameUtils;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.ShareHelper;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.GroupCreateRequestParams;
import com.dornemex.eas.eclite.message.GroupCreateResult;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.invites.InvitesPhoneNumberActivity;
import com.galvonex.contact.CloudHubContactActivity;
import com.galvonex.contact.cooperativespace.activitys.LinkSpaceListActivity;
import com.galvonex.contact.cooperativespace.request.LinkSpaceIsSpaceUserRequest;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.helper.SelectionLimitChecker;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.navorg.selectedOrgs.OrgSelectionHelper;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.personselected.source.SourceFactory;
import com.galvonex.contact.personselected.share.SelectPresenter;
import com.galvonex.contact.personselected.share.ShareTargetSelector;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.data.ExtIdListInfo;
import com.galvonex.domain.ExtIdInfo;
import com.galvonex.framework.router.RouterCallbacks;
import com.galvonex.im.chat.helper.MessageItemBuilder;
import com.galvonex.im.forward.ForwardDialog;
import com.galvonex.im.forward.ForwardHelper;
import com.galvonex.im.forward.ForwardTarget;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateBatchUnverifiedUserRequest;
import com.galvonex.request.CreateGroupRequest;
import com.galvonex.request.CreateSingleGroupRequest;
import com.galvonex.request.IsCompanyHasRoleTagRequest;
import com.galvonex.ui.activity.ShareToWxCreateGroupActivity;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * Acts as the view-facing presenter, the result sink for sub-screens and the data callback for
 * loaders, so all three paths change the same selection fields.
 */
public class PersonSelectPresenter implements SelectView, SelectResultView, DataCallback {
    /**
     * Person ids excluded from selection; filled from uiInfo in readIntentExtras and nulled in
     * onDestroy.
     */
    private static List<String> blackPersonIds;
    /**
     * Oids excluded from selection. A non-empty list is what turns filtering on in isInBlackList
     * and filterBlackList.
     */
    private static ArrayList<String> blackListLightApp;
    /**
     * The launching Intent, replaced by setIntent or setResultInfo. openGroupList also adds extras
     * to it and reuses it as the launch Intent for GroupSelectListActivity.
     */
    Intent intent;
    Context context;
    private PersonListView view;
    /**
     * Full list from the first data page; filterByKeyword and refreshAllPersons read from it.
     */
    private List<PersonDetail> allPersons;
    private String groupId;
    /**
     * Kept index-aligned with selectedIds. toggleSelectPerson removes the same position from both
     * lists, so any code that adds to one list must add to the other in the same order.
     */
    private List<PersonDetail> selectedPersons;
    private List<PersonDetail> tempList;
    private List<PersonDetail> tempPersons;
    private List<SendMessageItem> sendMessageItems = new ArrayList<SendMessageItem>();
    /**
     * Ids of selectedPersons in the same order. A membership check on this list is how an id is
     * deduplicated.
     */
    private List<String> selectedIds;
    /**
     * Selected entries whose pinyin equals ConfigHelper.appSuffix; rebuilt by prepareSelectedIds
     * and replaceSelected.
     */
    private ArrayList<PersonDetail> outContacts;
    private ArrayList<String> outContactIds;
    private ArrayList<String> leaderIds;
    /**
     * Created by setupGroupFragment near the end of onCreate. Methods that use it
     * (confirmSelection, confirmFileHelper, handleShareResult) depend on onCreate having run.
     */
    private ShareTargetSelector groupHelper;
    private boolean isAdminMode;
    /**
     * Loader for person pages; it is rebuilt by setupNotifier when the presenter switches to
     * adding users to a group.
     */
    private SelectPresenter notifier;
    /**
     * Passed to SelectPresenter.setKeyword. After a group is created it holds that group id.
     */
    private String chatGroupId = "";
    /**
     * "A" or "B". With "B", each person that enters the selection has its sortLetter set to the
     * general-contact label.
     */
    private String selectType = "A";
    private String groupClass;
    /**
     * The value "create" selects the group-creation branch in resolveResultType and
     * confirmSelection.
     */
    private String createGroup = "";
    private String appid = "";
    private String orgId = "";
    private boolean isFromAssignLeader = false;
    private boolean isFromChatting = false;
    private boolean isFromChatSettingAndExtGroup = false;
    private boolean isFromDeptAddManager = false;
    private boolean isFromDeptAddPeople = false;
    private boolean showExtRecentList = false;
    private boolean showExtRecentListWithoutMe = false;
    private boolean isComeFromCreateGroup = false;
    private boolean sendLocalFile = false;
    private ArrayList<Object> shareMsgs;
    private boolean isMultipleChoice = true;
    private boolean isForwardMultiMode = false;

    public boolean isExtFriend = false;

    private boolean isFromLightAppSelectPerson = false;

    private PersonContactResultBackType resultBackType;

    private boolean showMe = false;

    private boolean showSelectAll = true;

    private String selectPersonsRange = null;

    private boolean createExtGroupRemind = false;

    /**
     * Selected persons for which isExtPerson is true. Only toggleSelectPerson maintains it.
     */
    private List<PersonDetail> extPersons = new ArrayList<PersonDetail>();

    private boolean isFromCreateGroupChat = false;
    private boolean isFromFindAppAdmin = false;

    private boolean isOrgHiddenMode = false;

    /**
     * 1 selects the share-to-new-group branch of confirmSelection. It is also sent to sub-screens
     * as intent_is_confirm_to_share.
     */
    private int actionType = 0;
    /**
     * Ids of background tasks that onDestroy cancels. whiteTaskId is set by loadWhiteLightApps,
     * and whitePersonTaskId by both loadWhitePersonIds and loadWhiteWbUserIds.
     */
    private int taskId = -1;
    private int whiteTaskId = -2;
    private int whitePersonTaskId = -3;

    /**
     * When true, confirmSelection returns the selection to openChat for the group in groupId.
     * createGroupFromGroup sets it.
     */
    private boolean isAddingGroupUsers;
    public int unusedCount = 0;
    private PersonContactUIInfo uiInfo;
    /**
     * Result kinds chosen by resolveResultType and switched on in dispatchResultType.
     * resultTypeGroup has no case there, so it dispatches nothing.
     */
    private final int resultTypeSelect = 1;
    private final int resultTypeOperate = 2;
    private final int resultTypeGroup = 3;
    private final int resultTypePersonId = 4;
    private int resultType = resultTypeSelect;
    private ShareHelper shareHelper = null;
    private boolean isNewMsgFragmentToSelect = false;
    private final int defaultType = 0;
    private Uri mUri;
    private Bundle extras;
    private String fromType;
    /**
     * Label for the bottom button; uiInfo may replace it, and an empty value falls back to this
     * default.
     */
    private String bottomBtnText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);
    /**
     * -1 until uiInfo supplies a limit. It goes to SelectionLimitChecker and to every sub-screen.
     */
    private int maxSelect = -1;
    private boolean initSelectOnCreate;
    private boolean notFinishItself;
    /**
     * Held weakly so the presenter does not keep a dismissed dialog alive. Results for request
     * code 5 are sent to it only while it is still showing.
     */
    private WeakReference<ForwardDialog> forwardDialogRef;

    private ArrayList<String> whiteListLightApp;

    /**
     * Chosen in setupSelectMode and handed to every SelectPresenter this class builds.
     */
    private SourceFactory selectMode;

    /**
     * Only stores the arguments; the lists are created in onCreate. context is cast to Activity in
     * many methods, so it must be an Activity.
     */
    public PersonSelectPresenter(Context activity, String type) {
        this.context = activity;
        this.selectType = type;
    }

    /**
     * onCreate calls this first, so a re-run of onCreate (request code 2) discards the previous
     * selection.
     */
    private void initLists() {
        this.allPersons = new ArrayList<PersonDetail>();
        this.tempList = new ArrayList<PersonDetail>();
        this.tempPersons = new ArrayList<PersonDetail>();
        this.shareMsgs = new ArrayList<Object>();
        selectedPersons = new ArrayList<PersonDetail>();
        selectedIds = new ArrayList<String>();
        outContacts = new ArrayList<PersonDetail>();
        outContactIds = new ArrayList<String>();
    }

    /**
     * Replaces the selection with persons on a background thread and refreshes the view on the
     * consumer side. With isNeedReturn it then rebuilds the out-contact lists and finishes through
     * dispatchResultType.
     */
    private void refreshPersons(final List<PersonDetail> persons,
                                final boolean isNeedReturn) {
        // A progress dialog is shown only for 1000 or more entries; smaller lists update without
        // one.
        if (persons != null && persons.size() >= 1000) {
            LoadingDialogManager.getInstance().showDialogWithMessage(context, "");
        }

        RxSchedulers.runAsync(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // Iterates a copy, so later changes to the caller's list cannot affect the loop.
                List<PersonDetail> temp = new ArrayList<PersonDetail>();

                if (persons != null) {
                    temp.addAll(persons);
                }

                selectedIds.clear();
                selectedPersons.clear();

                // A null list leaves the selection empty and emits nothing, so neither the view
                // refresh nor the isNeedReturn step runs.
                if (persons == null)
                    return;

                for (PersonDetail item : temp) {
                    if (selectType.equals("B")) {
                        item.sortLetter = ContextUtils.getString2(
                                R.string.contact_general_contact);
                    }

                    // Deduplicates by id: for input [a, b, a], the ids become [a, b] and the
                    // second a is dropped.
                    if (!selectedIds.contains(item.id)) {
                        selectedIds.add(item.id);
                        selectedPersons.add(item);
                    }
                }

                emitter.onNext(new Object());
                emitter.onComplete();
            }

        }, new Consumer<Object>() {

            @Override
            public void accept(Object t) throws Exception {
                view.showSelection(
                        selectedPersons, selectedIds, 1);
                LoadingDialogManager.getInstance().dismissDialog();
                // replaceSelected adds no duplicate check of its own. It runs after the view
                // update, so the result is dispatched with the out-contact lists rebuilt from the
                // same input.
                if (isNeedReturn) {
                    replaceSelected(persons);
                    dispatchResultType();
                }
            }
        });

    }

    /**
     * Returns true when the person's oid is black-listed, otherwise defers to isBlackPerson. Both
     * checks run only while blackListLightApp is non-empty, so a person-id list on its own does
     * not make this return true.
     */
    public static boolean isInBlackList(PersonDetail person) {
        if (blackListLightApp != null && !blackListLightApp.isEmpty() && person != null) {
            String oid = person.oid;
            if (!StringUtils2.isBlank(oid) && blackListLightApp.contains(oid)) {
                return true;
            }

            return isBlackPerson(person);
        }

        return false;
    }

    /**
     * Dereferences person.id, so callers must pass a non-null person whenever blackPersonIds is
     * non-empty.
     */
    public static boolean isBlackPerson(PersonDetail person) {
        return blackPersonIds != null && !blackPersonIds.isEmpty() && blackPersonIds.contains(
                person.id);
    }

    /**
     * A non-empty appId switches the presenter into create mode and prepares app launching on the
     * hosting Activity.
     */
    private void checkAppIdCreate() {
        if (!StringUtils2.isEmpty(appid)) {
            createGroup = "create";
            SchemeRouter.prepareAppLaunch((Activity) context);
        }

    }

    /**
     * Adds a person typed in on the phone-input screen. The id is the current time in milliseconds
     * followed by "_yzjend", a suffix that finishForCreate and createUnverifiedAndGroup later look
     * for. A blank name falls back to the phone number.
     */
    private void handleInputResult(Intent data) {
        String personName = data.getStringExtra("result_name_back");
        String personPhone = data.getStringExtra("result_phone_back");

        PersonDetail person = new PersonDetail();
        person.id = System.currentTimeMillis() + "_yzjend";
        person.defaultPhone = personPhone;
        person.name = (!StringUtils2.isBlank(personName) ? personName
                : personPhone);

        // The id is always new, so this toggle adds the entry unless single-choice, forward or
        // max-select limits stop it.
        toggleSelectPerson(person.id, person, 1, false, 0);
    }

    /**
     * Shows the finish dialog with an empty title and content; confirming it finishes with the
     * current selection.
     */
    private void handleJsonResult(JSONObject data) {
        data.optInt("type");
        showFinishDialog("", "");
    }

    /**
     * Completes a multi-target forward. It first replaces the selection with the returned persons
     * (or those in ObjectHolder), then, if the result asks for a multi-send, opens the forward
     * dialog for at most 9 targets.
     */
    private void handleForward(Activity act, Intent data, List<PersonDetail> returnedPersons) {
        if (data == null && returnedPersons.isEmpty()) {
            return;
        }

        // Without a launching Intent or a live Activity, nothing can be read or shown.
        if (this.intent == null || act == null || act.isFinishing()) {
            return;
        }

        final boolean isForwardMultiSend = data != null ? data.getBooleanExtra(
                "forward_multi_send", false) : false;
        // The message payloads come from the launching Intent, not from the result data, and are
        // read only when result data exists.
        final SendMessageItem msgItem = data != null ? (SendMessageItem) this.intent.getSerializableExtra(
                "ShareMsg") : null;
        final List<SendMessageItem> shareMergeMsgs
                = data != null ? (List<SendMessageItem>) this.intent.getSerializableExtra("ShareMergeMsgs")
                : null;
        // With no single or merged message, the Intent to forward is taken from the forward_intent
        // extra.
        if (msgItem == null && shareMergeMsgs == null) {
            data = (Intent) this.intent.getParcelableExtra("forward_intent");
        }

        List<PersonDetail> persons = new ArrayList<>();
        // Sub-screens return their choice through ObjectHolder, which is the fallback when no list
        // was passed in.
        if (returnedPersons == null || returnedPersons.isEmpty()) {
            returnedPersons = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
        }

        if (returnedPersons != null) {
            persons.addAll(returnedPersons);
        }

        // Cleared right away so a later result cannot pick up this stale list.
        ObjectHolder.getInstance().setValue(null);
        // A non-empty return replaces the selection; an empty one keeps the current selection as
        // the forward targets.
        if (persons.size() > 0) {
            selectedPersons.clear();
            selectedIds.clear();
            selectedPersons.addAll(persons);
            for (PersonDetail item : persons) {
                selectedIds.add(item.id);
            }
        } else {
            persons = selectedPersons;
        }

        view.showSelection(persons,
                selectedIds, 1);

        // Without the multi-send flag the method only refreshes the selection.
        if (!isForwardMultiSend) {
            return;
        }

        if (persons == null) {
            return;
        }

        // The cap is 9 targets: 10 selected persons show the limit toast and nothing is sent.
        if (persons.size() > 9) {
            ToastUtils.show(act,
                    act.getString(R.string.forward_max_count));
            return;
        }

        // Captured share messages override the forwarded Intent. They are rebuilt as send items
        // for groupId and sent with the toChat flag copied from the launching Intent.
        if (shareMsgs != null && shareMsgs.size() > 0) {
            final List<SendMessageItem> sendMessageItemList = MessageItemBuilder.buildSendItems(shareMsgs, groupId);
            Intent toChatIntent = new Intent();
            toChatIntent.putExtra("BundleShareManyMsgAlone", (Serializable) sendMessageItemList);
            toChatIntent.putExtra("toChat", this.intent.getBooleanExtra("toChat", false));
            data = toChatIntent;
        }

        final List<ForwardTarget> forwardTargets = new ArrayList<>();
        forwardTargets.addAll(persons);
        // Request code 5 matches the case in onActivityResult that sends results back to this
        // dialog.
        final ForwardDialog dialog = ForwardHelper.showForwardDialog(act, forwardTargets,
                data, 5);
        forwardDialogRef = new WeakReference<>(dialog);
    }

    /**
     * In admin mode, returns the selected wbUserIds and names as comma-joined strings and closes
     * the screen. Each entry gets a trailing comma: users u1 and u2 give "u1,u2,".
     */
    private void handleAdminResult(Activity act, List<PersonDetail> persons) {
        if (isAdminMode) {
            StringBuilder builderIds = new StringBuilder();
            StringBuilder builderNames = new StringBuilder();
            for (PersonDetail personDetail : persons) {
                builderIds.append(personDetail.wbUserId).append(",");
                builderNames.append(personDetail.name).append(",");
            }
            Intent data = new Intent();
            data.putExtra("key_set_admins", builderIds.toString());
            data.putExtra("key_set_adminsnames", builderNames.toString());
            act.setResult(Activity.RESULT_OK, data);
            closeActivity(act);
        }
    }

    /**
     * Handles results from the sub-screens under request code 291 and from the contact screen
     * under 31. A returned group leads to a forward or a share into that group; otherwise the
     * returned persons become the selection, and the screen may finish.
     */
    private void handleShareResult(Intent data, Activity act, List<PersonDetail> returnedPersons) {
        if (null == data) {
            return;
        }

        final String shareGroupId = null != data
                ? data.getStringExtra("shareGroupId")
                : "";
        // A share group id switches the presenter to operating on that existing group instead of
        // creating a new one.
        if (!TextUtils.isEmpty(shareGroupId)) {
            groupId = shareGroupId;
            createGroup = "";
            resultType = resultTypeOperate;
        }
        Group shareGroup;
        if (null != data) {
            shareGroup = (Group) data.getSerializableExtra("is_from_shareobjects");
        } else {
            shareGroup = null;
        }

        SendMessageItem sendMessageItem;
        if (null != data) {
            sendMessageItem = (SendMessageItem) data
                    .getSerializableExtra("intent_sendlocalfile_sharemsg");
        } else {
            sendMessageItem = null;
        }

        // With a local-file message, the message and the helper's merge state are forwarded to the
        // group; otherwise the helper shares into the group that was created.
        if (null != shareGroup) {
            if (null != sendMessageItem) {
                AppNavigator.forwardMessagesToGroup(
                        act, sendMessageItem, shareGroup,
                        groupHelper.mergeMsgs, groupHelper.shareGroupId,
                        groupHelper.mergeGroupName, groupHelper.mergeGroupType,
                        notFinishItself);
            } else {
                groupHelper.shareToCreatedGroup(act, shareGroup);
            }
        } else {
            List<PersonDetail> persons = new ArrayList<>();
            if (returnedPersons == null || returnedPersons.isEmpty()) {
                returnedPersons = (List<PersonDetail>) ObjectHolder.getInstance()
                        .getValue();
            }

            if (returnedPersons != null) {
                persons.addAll(returnedPersons);
            }
            ObjectHolder.getInstance().setValue(null);

            // In admin mode this sets the result and closes the Activity, but the selection
            // handling below still runs.
            handleAdminResult(act, persons);

            // Set by a sub-screen whose own confirm button was pressed; the presenter then
            // finishes as well.
            boolean isNeedBack = false;
            if (null != data) {
                isNeedBack = data.getBooleanExtra("intent_is_confirm_to_end",
                        false);
            }

            // In "B" mode the whole loaded list is relabelled with the general-contact sort
            // letter, matching what selection does to each entry.
            if (TextUtils.equals(selectType, "B") && allPersons != null && !allPersons.isEmpty()) {
                for (int j = 0; j < allPersons.size(); j++) {
                    PersonDetail item = allPersons.get(j);
                    item.sortLetter = ContextUtils.getString2(
                            R.string.contact_general_contact);
                }
            }

            // The new-style path rebuilds the selection asynchronously; the old path does it
            // synchronously and then, if needed, dispatches right away.
            if (TeamCache.isNewContactSelectedStyle()) {
                refreshPersons(persons, isNeedBack);
            } else {
                setSelectedPersons(persons, true);
                if (isNeedBack) {
                    replaceSelected(persons);
                    dispatchResultType();
                }
            }
        }
    }

    /**
     * Shares the created group's link, title and content through ShareHelper. The app icon is
     * decoded as a thumbnail and is attached only when decoding succeeds.
     */
    private void shareToWx(GroupCreateResult result, String groupName) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(context);
        }
        ShareMessage message = new ShareMessage();
        message.shareTarget = 2;
        message.isShareToFriendCircle = false;
        message.shareType = 3;
        message.shareUrl = result.url;
        message.shareTitle = result.shareTitle;
        message.shareContent = result.shareContent;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        if (bitmap != null) {
            message.thumbData = BitmapUtils.bmpToByteArray(bitmap, true);
        }

        this.shareHelper.share(message, groupName);

    }

    /**
     * When uiInfo asks for the common dialog and its content is non-blank JSON, finishing waits
     * for the dialog's confirm. Blank content, malformed JSON or no dialog finishes at once.
     */
    private void finishWithDialog(Activity act) {
        if (uiInfo != null && uiInfo.isShowCommonDialog()) {
            try {
                if (!StringUtils2.isBlank(uiInfo.getCommonDialogContent())
                ) {
                    handleJsonResult(new JSONObject(uiInfo.getCommonDialogContent()));
                } else {
                    finishWithResult(act);
                }
            } catch (Exception e) {
                finishWithResult(act);
            }
        } else {
            finishWithResult(act);
        }
    }

    /**
     * The result Intent carries no extras; the caller receives the selection through ObjectHolder,
     * which holds the live selectedPersons list. this.intent must be set, because its callback_id
     * is sent to RouterCallbacks after the screen closes.
     */
    private void finishWithResult(Activity act) {
        final Intent data = new Intent();
        ObjectHolder.getInstance().setValue(selectedPersons);
        act.setResult(Activity.RESULT_OK, data);
        closeActivity(act);
        final String callbackId = this.intent.getStringExtra("callback_id");
        RouterCallbacks.invoke(callbackId, null);

    }

    /**
     * If any selected entry has an id ending in "_yzjend", from the phone-input screen, those
     * entries must first be created as users by the helper. Otherwise the external-person check
     * runs, keyed on isFromCreateGroupChat.
     */
    private void finishForCreate(Activity act) {
        List<PersonDetail> followTransfer = new ArrayList<PersonDetail>();
        if (null != selectedPersons
                && selectedPersons.size() > 0) {
            for (int i = 0; i < selectedPersons
                    .size(); i++) {
                if (selectedPersons.get(i).id
                        .endsWith("_yzjend")) {
                    followTransfer.add(selectedPersons
                            .get(i));
                }
            }
        }

        if (followTransfer.size() > 0) {
            groupHelper.createUnverifiedUsers(
                    selectedIds, selectedPersons,
                    outContactIds, outContacts, false);
        } else {
            checkExtPersonDialog(isFromCreateGroupChat, selectedPersons);
        }
    }

    /**
     * Both branches call finish.
     */
    private void closeActivity(Activity aty) {
        if (aty instanceof PersonContactsSelectActivity) {
            ((PersonContactsSelectActivity) aty).finish();
        } else {
            aty.finish();
        }
    }

    /**
     * When launched with multi_forward_and_finish, runs the forward flow as onCreate ends. Persons
     * are passed as null, so handleForward takes them from ObjectHolder.
     */
    private void handleMultiForwardFinish() {
        if (intent.getBooleanExtra("multi_forward_and_finish", false)) {
            this.intent.putExtra("forward_multi_send", true);
            handleForward((Activity) context, intent, null);
        }
    }

    /**
     * Must run after setupSelectMode because it passes selectMode. Personal space or
     * find-app-admin mode forces recent mode on, whatever isForwardMultiMode says.
     */
    private void setupContactFragment() {
        notifier = new SelectPresenter(context, selectType,
                isFromChatting, isFromAssignLeader, leaderIds);
        notifier.setSourceFactory(selectMode);
        notifier.setDataCallback(this);
        notifier.setKeyword(chatGroupId);
        notifier.setRecentMode(isForwardMultiMode);
        if (UserSettings.isPersonalSpace() || isFromFindAppAdmin) {
            notifier.setRecentMode(true);
        }
        notifier.start();
    }

    /**
     * Runs after the contact loader in onCreate. The helper reads the same Intent and calls back
     * into this presenter.
     */
    private void setupGroupFragment() {
        groupHelper = new ShareTargetSelector(intent, context);
        groupHelper.setCallback(this);
        groupHelper.initData();
        groupHelper.loadShareData();
        groupHelper.setGroupClass(groupClass);
        groupHelper.setNewMsgFragmentToSelect(isNewMsgFragmentToSelect);
    }

    /**
     * The first matching flag decides the source, in this order: personal space, find-app-admin,
     * department add-people, department add-manager, a range string, ext recent list, ext recent
     * list without self, forward multi mode, uiInfo's show-me flag, and the default. Some branches
     * also set showMe, which is later sent to sub-screens.
     */
    private void setupSelectMode() {
        if (UserSettings.isPersonalSpace()) {
            selectMode = new SourceFactory(7);
        } else if (isFromFindAppAdmin) {
            selectMode = new SourceFactory(9);
        } else if (isFromDeptAddPeople) {
            showMe = true;
            selectMode = new SourceFactory(1);
        } else if (isFromDeptAddManager) {
            showMe = true;
            selectMode = new SourceFactory(2);
        } else if (!StringUtils2.isBlank(selectPersonsRange)) {
            selectMode = new SourceFactory(4, selectPersonsRange);
        } else if (showExtRecentList) {
            // In "B" mode the ext-recent sources get a second argument: "true" here, and
            // isExtFriend in the branch below.
            selectMode = "B".equals(selectType) ? new SourceFactory(5,
                    String.valueOf(true)) : new SourceFactory(5);
        } else if (showExtRecentListWithoutMe) {
            showMe = true;
            selectMode = "B".equals(selectType) ? new SourceFactory(8,
                    String.valueOf(isExtFriend)) : new SourceFactory(8);
        } else if (isForwardMultiMode) {
            selectMode = new SourceFactory(6);
        } else if (uiInfo != null && uiInfo.isShowMe()) {
            showMe = true;
            selectMode = new SourceFactory(2);
            view.setShowMe(true);
        } else {
            showMe = false;
            selectMode = new SourceFactory(3);
        }
    }

    /**
     * Only in forward multi mode, and only when the view is the PersonContactsSelectActivity, a
     * right title button is shown that ends the screen and clears ObjectHolder.
     */
    private void setupSingleChoice() {
        if (isForwardMultiMode) {
            PersonContactsSelectActivity activity = null;
            if (view != null &&
                    view instanceof PersonContactsSelectActivity) {
                activity = ((PersonContactsSelectActivity) view);
            }

            if (activity == null) {
                return;
            }

            final PersonContactsSelectActivity finalActivity = activity;
            activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
            activity.getTitleBar().setRightBtnText(ContextUtils.getString2(
                    R.string.personcontact_select_single_choice));
            activity.getTitleBar().setTopRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent("msg_forward_single");
                    finalActivity.finish();
                    ObjectHolder.getInstance().clear();
                }
            });
        }
    }

    /**
     * The department add-people hint takes precedence. A range string forces selectType "A" and
     * range mode on the view.
     */
    private void setupTitleHint() {
        if (isFromDeptAddPeople) {
            view.setTitleHint(context.getResources().getString(
                    R.string.personcontactselect_unallot_persons));
        } else if (!StringUtils2.isBlank(selectPersonsRange)) {
            selectType = "A";
            view.setRangeMode(true);
            view.setTitleHint(context.getResources().getString(
                    R.string.personcontactselect_person_assing_person));
        }
    }

    /**
     * Chooses how the final confirm behaves. An explicit result-type object from the extras wins
     * over actionType and createGroup. If none of its flags is set, resultType keeps its earlier
     * value. A data Uri with host "share" then forces create mode and operate in every case.
     */
    private void resolveResultType() {
        if (extras != null) {
            resultBackType = (PersonContactResultBackType) extras
                    .getSerializable("personcontactselect_needresult_type");
        }

        if (resultBackType == null) {
            // Without a result-type object, actionType 1 or create mode means the confirm operates
            // on a group instead of returning a list.
            if (1 == actionType
                    || (!StringUtils2.isEmpty(createGroup) && "create"
                    .equals(createGroup))) {
                resultType = resultTypeOperate;
            } else {
                resultType = resultTypeSelect;
            }
        } else if (!resultBackType.isNeedPersonListBack()) {
            if (resultBackType.isNeedOperateBusinessBack()) {
                resultType = resultTypeOperate;
            } else if (resultBackType.isNeedGroupBack()) {
                resultType = resultTypeGroup;
            } else if (resultBackType.isNeedSelectPersonId()) {
                resultType = resultTypePersonId;
            }
        } else {
            resultType = resultTypeSelect;
        }

        if (mUri != null && "share".equals(mUri.getHost())) {
            createGroup = "create";
            resultType = resultTypeOperate;
        }

    }

    /**
     * The operate-mode confirm. Share messages lead to a share-to-new-group dialog; create mode
     * shares or creates after building users; adding-users mode returns to the chat; otherwise
     * unverified users are created for an existing group.
     */
    private void confirmSelection() {
        // If setShareMsgs was never called, the helper's own share messages are used.
        if (this.shareMsgs == null
                || this.shareMsgs.size() == 0) {
            shareMsgs = groupHelper.shareMsgs;
        }
        // Any share message forces actionType 1 on both the presenter and the helper. With none,
        // the helper's local-file flag is cleared.
        if (shareMsgs != null && shareMsgs.size() > 0) {
            actionType = 1;
            groupHelper.actionType = 1;
        } else {
            groupHelper.sendLocalFile = false;
        }
        // Nothing happens with an empty selection. Names are joined with "、" and no trailing
        // separator: A, B, C gives "A、B、C".
        if (1 == actionType) {
            if (selectedPersons == null || selectedPersons.size() <= 0) {
                return;
            }
            String title = ContextUtils.getString2(
                    R.string.personcontact_select_make_sure_share_to_new_group);
            int size = selectedPersons.size();
            String names = "";
            for (int i = 0; i < size; i++) {
                if (i != size - 1) {
                    names += (selectedPersons.get(i).name + "");
                    names += "、";
                } else {
                    names += selectedPersons.get(i).name;
                }
            }

            groupHelper.showConfirmDialog(title, names, false,
                    selectedIds,
                    selectedPersons, outContactIds,
                    outContacts, 5);
        } else if (!StringUtils2.isEmpty(createGroup)
                && "create".equals(createGroup)
        ) {
            // prepareSelectedIds rebuilds ids and out contacts from selectedPersons, so the lists
            // passed below match.
            prepareSelectedIds();
            // With an appId the share-choice screen receives the ids as an array; without one the
            // helper creates the needed users and then shares.
            if (!StringUtils2.isEmpty(appid)) {
                groupHelper.openShareChoiceForPersons((Activity) context,
                        selectedIds.toArray(new String[selectedIds.size()]), selectedPersons);
            } else {
                groupHelper.shareAfterCreatingUsers(false, selectedIds,
                        selectedPersons, outContactIds,
                        outContacts);
            }
            if (isExtFriend) {
                EventTracker.trackEvent("new_businesschat_confirm");
            }
        } else if (isAddingGroupUsers) {
            // Returns ids, persons and out-contact ids to openChat. The group comes from the
            // cache, or is a placeholder carrying only groupId when it is not cached.
            Intent retData = new Intent();
            retData.putExtra("personId", selectedIds.toArray(new String[selectedIds.size()]));
            retData.putExtra(
                    "intent_from_selectReplyContact_addGroupUsers",
                    (Serializable) selectedPersons);

            if (outContactIds != null && !outContactIds.isEmpty()) {
                retData.putExtra("personIdOutContact", outContactIds);
            }

            Group group = Cache.loadGroup(groupId);
            if (group == null) {
                group = new Group();
                group.groupId = groupId;
            }

            view.openChat(retData, group, 2, null, true);

        } else {
            // Without a group id this branch does nothing.
            if (!TextUtils.isEmpty(groupId)) {
                groupHelper.createUnverifiedUsers(selectedIds,
                        selectedPersons, outContactIds,
                        outContacts, true);
            }
        }
    }

    /**
     * Rebuilds selectedIds in the order of selectedPersons and recollects the out contacts. Null
     * out lists are recreated; existing ones are cleared.
     */
    private void prepareSelectedIds() {
        if (outContactIds == null) {
            outContactIds = new ArrayList<String>();
        } else {
            outContactIds.clear();
        }

        if (outContacts == null) {
            outContacts = new ArrayList<PersonDetail>();
        } else {
            outContacts.clear();
        }

        selectedIds.clear();
        for (PersonDetail item : selectedPersons) {
            selectedIds.add(item.id);
            if (ConfigHelper.appSuffix.equals(item.pinyin)) {
                outContacts.add(item);
                outContactIds.add(item.id);
            }
        }

        if (isFromDeptAddPeople) {
            EventTracker.trackEvent("contact_mem_add_confirm");
            EventTracker.traceEvent("contact_mem_add_tap", "联系人");
        }
    }

    /**
     * Runs the finish that resolveResultType chose. resultTypeGroup falls to default and does
     * nothing. context must be an Activity.
     */
    private void dispatchResultType() {
        switch (resultType) {
            case resultTypeSelect:
                finishWithDialog((Activity) context);
                break;
            case resultTypeOperate:
                confirmSelection();
                break;
            case resultTypePersonId:
                finishForCreate((Activity) context);
                break;
            default:
                break;
        }
    }

    /**
     * Only in create-group-chat mode, or when uiInfo filters empty headers, the header sections
     * are checked against local caches in the background. Sections with no data are then hidden.
     * The three flags on the callback carry run's findings to onSuccess or onFail.
     */
    private void loadUiInfoFlags() {

        if (isFromCreateGroupChat || uiInfo != null
                && uiInfo.isFilterEmptyHeaderView()) {
            NetworkTask.runTask(null,
                    new NetworkTask.TaskCallback<Object>() {
                        boolean noOrg;
                        boolean noExt;
                        boolean noGroup;

                        @Override
                        public void onSuccess(Object result) {
                            // uiInfo is created here when missing, so code that runs afterwards
                            // sees a non-null object.
                            if (uiInfo == null) {
                                uiInfo = new PersonContactUIInfo();
                            }

                            // An empty person cache hides the organization view. Otherwise it is
                            // shown if it was already on or the screen is creating a group chat;
                            // the group view follows the same rule.
                            if (noOrg) {
                                uiInfo.setShowOrganizationView(false);
                            } else if (uiInfo.isShowOrganizationView()
                                    || isFromCreateGroupChat) {
                                uiInfo.setShowOrganizationView(true);
                            }

                            if (noGroup) {
                                uiInfo.setShowGroupView(false);
                            } else if (uiInfo.isShowGroupView()
                                    || isFromCreateGroupChat) {
                                uiInfo.setShowGroupView(true);
                            }

                            if (noExt) {
                                uiInfo.setShowExtraFriendView(false);
                            } else if (uiInfo.isShowExtraFriendView()) {
                                uiInfo.setShowExtraFriendView(true);
                            }

                            if (isFromCreateGroupChat) {
                                uiInfo.setShowNavOrgActivityRoleTags(false);
                                uiInfo.setShowHeaderCompanyRoleTags(false);
                            }

                            view.showContactInfo(uiInfo);
                        }

                        @Override
                        public void onFail(Object result, AbsException exp) {
                            // On failure a fresh info object is built. A section is hidden only if
                            // run had already found it empty, and role tags are always off.
                            PersonContactUIInfo pnUIInfo = new PersonContactUIInfo();
                            if (noOrg) {
                                pnUIInfo.setShowOrganizationView(false);
                            } else {
                                pnUIInfo.setShowOrganizationView(true);
                            }

                            if (noGroup) {
                                pnUIInfo.setShowGroupView(false);
                            } else {
                                pnUIInfo.setShowGroupView(true);
                            }

                            if (noExt) {
                                pnUIInfo.setShowExtraFriendView(false);
                            } else {
                                pnUIInfo.setShowExtraFriendView(true);
                            }
                            pnUIInfo.setShowNavOrgActivityRoleTags(false);
                            pnUIInfo.setShowHeaderCompanyRoleTags(false);
                            view.showContactInfo(pnUIInfo);
                        }

                        @Override
                        public void run(Object result) throws AbsException {
                            int count = 0;

                            boolean isPersonsNull = false;
                            // noOrg is true when no persons are cached; noExt and noGroup are true
                            // when their counts are 0.
                            if (Cache.hasCachedPersons()) {
                                isPersonsNull = false;
                            } else {
                                isPersonsNull = true;
                            }
                            noOrg = isPersonsNull;

                            boolean isExtsNull = false;
                            count = PersonCacheDao2.getInstance().countExt();
                            if (count > 0) {
                                isExtsNull = false;
                            } else {
                                isExtsNull = true;
                            }
                            noExt = isExtsNull;

                            boolean isGroupsNull = true;
                            count = GroupCacheDao.getGroupCount();

                            if (count > 0) {
                                isGroupsNull = false;
                            } else {
                                isGroupsNull = true;
                            }
                            noGroup = isGroupsNull;
                        }
                    });

        }
    }

    /**
     * If uiInfo turns company role tags off, no request is made. Otherwise the server's answer
     * decides, and a failure hides them.
     */
    private void checkRoleTagHeader() {

        if (uiInfo != null && !uiInfo.isShowHeaderCompanyRoleTags()) {
            view.setShowRoleTags(false);
            return;
        }

        IsCompanyHasRoleTagRequest roleRequest = new IsCompanyHasRoleTagRequest(
                new com.galvonex.networksdk.network.Response.ResponseCallback<Boolean>() {

                    @Override
                    protected void onFail(NetworkException e) {
                        view.setShowRoleTags(false);
                    }

                    @Override
                    protected void onSuccess(Boolean result) {
                        applyRoleTagResult(result);
                    }

                    public void applyRoleTagResult(Boolean result) {
                        view.setShowRoleTags(result);
                    }
                });

        NetworkManager.getInstance().send(roleRequest);

    }

    /**
     * The link-space entry is requested only when uiInfo asks for it; in every other case, and on
     * failure, it is hidden.
     */
    private void checkLinkSpace() {

        if (uiInfo != null && uiInfo.isShowLinkSpace()) {
            LinkSpaceIsSpaceUserRequest request = new LinkSpaceIsSpaceUserRequest(
                    new com.galvonex.networksdk.network.Response.ResponseCallback<Boolean>() {

                        @Override
                        protected void onFail(NetworkException e) {
                            view.setShowLinkSpace(false);
                        }

                        @Override
                        protected void onSuccess(Boolean result) {
                            applyLinkSpaceResult(result);
                        }

                        public void applyLinkSpaceResult(Boolean result) {
                            view.setShowLinkSpace(result);
                        }
                    });

            NetworkManager.getInstance().send(request);
        } else {
            view.setShowLinkSpace(false);
        }

    }

    /**
     * Replaces the selection with supPersons without deduplicating, and recollects out contacts by
     * pinyin. A null list leaves the selection empty and the out lists as they were.
     */
    private void replaceSelected(List<PersonDetail> supPersons) {
        selectedIds.clear();
        selectedPersons.clear();
        if (supPersons == null) {
            return;
        }

        if (outContactIds == null) {
            outContactIds = new ArrayList<String>();
        } else {
            outContactIds.clear();
        }
        if (outContacts == null) {
            outContacts = new ArrayList<PersonDetail>();
        } else {
            outContacts.clear();
        }

        for (PersonDetail item : supPersons) {
            selectedIds.add(item.id);
            selectedPersons.add(item);
            if (ConfigHelper.appSuffix.equals(item.pinyin)) {
                outContacts.add(item);
                outContactIds.add(item.id);
            }
        }
    }

    /**
     * Handles results from the invite-colleague screen (request code 4). Its selection comes back
     * through ObjectHolder, and the Finish flag decides between finishing and only refreshing.
     */
    private void handleFinishResult(Activity act, Intent data) {
        if (data == null) {
            return;
        }

        boolean onlyFinish = data.getBooleanExtra("Finish", false);
        // The returned list becomes the selection and the screen finishes. The extra closeActivity
        // is skipped when the common dialog is configured, so that the dialog's confirm ends the
        // screen.
        if (onlyFinish) {
            List<PersonDetail> persons = new ArrayList<>();
            List<PersonDetail> selectedPersons = (List<PersonDetail>) ObjectHolder
                    .getInstance().getValue();
            if (selectedPersons != null) {
                persons.addAll(selectedPersons);
            }
            ObjectHolder.getInstance().setValue(null);
            this.selectedPersons.clear();
            this.selectedPersons.addAll(persons);
            finishWithDialog((Activity) context);
            if (uiInfo == null || !uiInfo.isShowCommonDialog()) {
                closeActivity(act);
            }
        } else {
            // Without Finish, the selection and ids are replaced in matching order and only the
            // view is refreshed.
            List<PersonDetail> persons = new ArrayList<>();
            List<PersonDetail> selectedPersons = (List<PersonDetail>) ObjectHolder
                    .getInstance().getValue();
            if (selectedPersons != null) {
                persons.addAll(selectedPersons);
            }
            ObjectHolder.getInstance().setValue(null);
            this.selectedPersons.clear();
            selectedIds.clear();
            this.selectedPersons.addAll(persons);
            for (PersonDetail item : persons) {
                selectedIds.add(item.id);
            }

            view.showSelection(this.selectedPersons,
                    selectedIds, 1);
        }
    }

    /**
     * Creates a group from an existing group plus the user's own ext id. On success it switches
     * the presenter into adding users to that group, rebuilds the loader for it and clears the
     * selection, then calls shareToWx with the server's link data.
     */
    private void createGroupFromGroup(final Group group,
                                      final String groupName) {
        GroupCreateRequestParams params = new GroupCreateRequestParams();
        params.groupId = group == null ? null : group.groupId;
        params.extId = Me.get().getExtId();

        final GroupCreateResult result = new GroupCreateResult();
        NetworkExecutor.execute((Activity) context, params, result,
                new TaskCallback() {

                    @Override
                    public void onSuccess(Object resData) {
                        BaseJsonResponse response = (BaseJsonResponse) resData;
                        handleResponse(response);
                    }

                    public void handleResponse(BaseJsonResponse response) {

                        view.dismissLoading();
                        if (response.isSuccess()) {
                            view.onGroupResult(group);
                            GroupCreateResult groupResult = (GroupCreateResult) response;
                            String gId = group == null ? null
                                    : group.groupId;
                            // Only a known group id switches modes; with a null group the share
                            // still runs.
                            if (!TextUtils.isEmpty(gId)) {
                                groupId = gId;
                                createGroup = "";
                                resultType = resultTypeOperate;
                                isAddingGroupUsers = true;
                                chatGroupId = groupId;
                                setupNotifier(selectedPersons);
                                if (selectedIds != null) {
                                    selectedIds.clear();
                                }
                                if (selectedPersons != null) {
                                    selectedPersons.clear();
                                }
                                view.showSelection(selectedPersons,
                                        selectedIds, 1);
                            }

                            shareToWx(groupResult, groupName);

                        } else {
                            view.onGroupResult(null);
                        }

                    }
                });

    }

    /**
     * Loads white-listed persons from the local cache in the background and adds them to the
     * selection without clearing it. Failures are ignored.
     */
    private void loadWhitePersonIds(final PersonContactUIInfo pnUIInfo) {

        if (pnUIInfo != null && pnUIInfo.getWhitePersonIds() != null
                && pnUIInfo.getWhitePersonIds().size() > 0) {
            whitePersonTaskId = NetworkTask.runTask(null,
                    new NetworkTask.TaskCallback<Object>() {
                        List<PersonDetail> whiteLights = null;

                        @Override
                        public void onSuccess(Object result) {
                            if (whiteLights != null && !whiteLights.isEmpty()) {

                                setSelectedPersons(whiteLights, false);
                            }
                        }

                        @Override
                        public void onFail(Object result, AbsException exp) {

                        }

                        @Override
                        public void run(Object result) throws AbsException {
                            whiteLights = PersonCacheDao2
                                    .getInstance()
                                    .getPersonsByIds(
                                            pnUIInfo.getWhitePersonIds());
                        }
                    });
        }

    }

    /**
     * Creates any external persons as unverified users and puts the server-issued persons in the
     * selection. It then either opens the share-to-create-group screen or creates a group from the
     * selection. With no external persons it goes straight to that last step.
     */
    private void createUnverifiedAndGroup(final boolean isShareToWx,
                                          final String shareGroupId, final String groupName) {
        List<PersonDetail> thirds = ShareTargetSelector.filterExternalPersons(selectedPersons);
        if (thirds != null && thirds.size() > 0) {
            String userStr = ShareTargetSelector.buildUnverifiedUserJson(thirds);

            // A blank user payload stops the flow without a request.
            if (StringUtils2.isBlank(userStr)) {
                return;
            }

            CreateBatchUnverifiedUserRequest request = new CreateBatchUnverifiedUserRequest(
                    new com.galvonex.networksdk.network.Response.ResponseCallback<ExtIdListInfo>() {
                        @Override
                        protected void onFail(NetworkException e) {
                            view.dismissLoading();
                        }

                        @Override
                        protected void onSuccess(ExtIdListInfo result) {
                            // An empty id list ends the flow here, so neither the share screen nor
                            // group creation follows.
                            List<ExtIdInfo> exts = result.getExtIds();
                            if (exts == null || exts.isEmpty()) {
                                return;
                            }

                            List<PersonDetail> extPersons = new ArrayList<PersonDetail>();
                            List<String> extIds = new ArrayList<String>();
                            for (int i = 0; i < exts.size(); i++) {
                                PersonDetail person = ShareTargetSelector
                                        .toPersonDetail(exts
                                                .get(i));
                                // A cached detail is preferred, so local data is kept; an unknown
                                // person is saved to the cache first.
                                if (person != null) {
                                    PersonDetail temp = PersonCacheDao2
                                            .getInstance()
                                            .getByPersonId(
                                                    person.id);
                                    if (temp != null) {
                                        person = temp;
                                    } else {
                                        PersonCacheDao2.getInstance()
                                                .saveDetail(
                                                        person);
                                    }
                                    outContacts
                                            .add(person);
                                    extPersons.add(person);
                                }
                                outContactIds
                                        .add(person.id);
                                extIds.add(person.id);
                            }

                            List<PersonDetail> extUserPersons = new ArrayList<PersonDetail>();
                            List<String> extUserIds = new ArrayList<String>();
                            // Rebuilds the selection as the entries without the "_yzjend" suffix
                            // followed by the newly registered ones. For example, [p1,
                            // <millis>_yzjend] with registered e1 becomes [p1, e1], ids in the
                            // same order.
                            for (int i = 0; i < selectedPersons
                                    .size(); i++) {
                                if (!selectedPersons.get(i).id
                                        .endsWith("_yzjend")) {
                                    extUserPersons
                                            .add(selectedPersons
                                                    .get(i));
                                    extUserIds
                                            .add(selectedPersons
                                                    .get(i).id);
                                }
                            }

                            if (extPersons.size() > 0) {
                                extUserPersons.addAll(extPersons);
                            }

                            if (extIds.size() > 0) {
                                extUserIds.addAll(extIds);
                            }

                            if (selectedPersons != null) {
                                selectedPersons.clear();
                                selectedPersons.addAll(extUserPersons);
                            }

                            if (selectedIds != null) {
                                selectedIds.clear();
                                selectedIds.addAll(extUserIds);
                            }

                            // The share path hands the ids to ShareToWxCreateGroupActivity through
                            // ObjectHolder together with the share group id.
                            if (isShareToWx) {
                                view.dismissLoading();
                                Intent intent = new Intent(context,
                                        ShareToWxCreateGroupActivity.class);
                                intent.putExtra("wx_share_group_id", shareGroupId);
                                ObjectHolder.getInstance().setValue(selectedIds);
                                context.startActivity(intent);
                            } else {
                                createGroupFromSelected(groupName);
                            }
                        }
                    });
            // The JSON is Base64-encoded from its bytes in the platform default charset before
            // sending.
            request.setUserStr(new String(Base64.encodeBase64(userStr
                    .getBytes())));
            request.setCreateSpace(1);
            NetworkManager.getInstance().send(request);
        } else {
            if (isShareToWx) {
                view.dismissLoading();
                Intent intent = new Intent(context,
                        ShareToWxCreateGroupActivity.class);
                intent.putExtra("wx_share_group_id", shareGroupId);
                ObjectHolder.getInstance().setValue(selectedIds);
                context.startActivity(intent);
            } else {
                createGroupFromSelected(groupName);
            }
        }
    }

    /**
     * Cancel has no listener and only closes the dialog; confirm finishes with the current
     * selection.
     */
    private void showFinishDialog(String title, String content) {

        DialogFactory.createDialog3(
                (Activity) context,
                title,
                content,
                ContextUtils.getString2(R.string.cancel), null,
                ContextUtils.getString2(R.string.confirm),
                new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onClick(View v) {
                        finishWithResult((Activity) context);
                    }

                }, false, false);
    }

    /**
     * Like loadWhitePersonIds, but looks persons up by wbUserId and passes the extra-friend flag
     * to the query. It stores its task id in the same field.
     */
    private void loadWhiteWbUserIds(final PersonContactUIInfo pnUIInfo) {
        if (pnUIInfo != null && pnUIInfo.getWhiteWbUserId() != null
                && pnUIInfo.getWhiteWbUserId().size() > 0) {
            whitePersonTaskId = NetworkTask.runTask(null,
                    new NetworkTask.TaskCallback<Object>() {
                        List<PersonDetail> whiteLights = null;

                        @Override
                        public void onSuccess(Object result) {
                            if (whiteLights != null && !whiteLights.isEmpty()) {

                                setSelectedPersons(whiteLights, false);
                            }
                        }

                        @Override
                        public void onFail(Object result, AbsException exp) {

                        }

                        @Override
                        public void run(Object result) throws AbsException {
                            whiteLights = PersonCacheDao2.getInstance()
                                    .getPersonsByWbUserIds(
                                            pnUIInfo.getWhiteWbUserId(),
                                            pnUIInfo.isShowExtraFriendView());
                        }
                    });
        }
    }

    /**
     * Builds the loader the same way as setupContactFragment, but also passes persons to show as
     * extras.
     */
    private void setupNotifier(List<PersonDetail> initSelectedPersons) {
        notifier = new SelectPresenter(context, selectType,
                isFromChatting, isFromAssignLeader, leaderIds);
        notifier.setExtraPersons(initSelectedPersons);
        notifier.setSourceFactory(selectMode);
        notifier.setDataCallback(this);
        notifier.setKeyword(chatGroupId);
        notifier.setRecentMode(isForwardMultiMode);
        if (UserSettings.isPersonalSpace() || isFromFindAppAdmin) {
            notifier.setRecentMode(true);
        }
        notifier.start();
    }

    /**
     * Returns the input list itself when there is nothing to filter, and a new filtered list
     * otherwise.
     */
    public static List<PersonDetail> filterBlackList(List<PersonDetail> datas) {
        if (datas != null && !datas.isEmpty()
                && blackListLightApp != null && !blackListLightApp.isEmpty()
        ) {
            List<PersonDetail> temp = new ArrayList<PersonDetail>();
            for (PersonDetail personDetail : datas) {
                if (!isInBlackList(personDetail)) {
                    temp.add(personDetail);
                }
            }

            return temp;
        }

        return datas;
    }

    /**
     * When checkByParam is set, looks for external persons among the selection and, outside the
     * chat-setting-with-external-group case, asks for confirmation before returning. Confirming
     * returns with the create-group reminder set; cancelling keeps the screen open.
     */
    private void checkExtPersonDialog(boolean checkByParam,
                                      List<PersonDetail> persons) {
        final List<PersonDetail> temp = new ArrayList<PersonDetail>();

        if (checkByParam && persons != null && persons.size() > 0) {
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).isExtPerson()) {
                    temp.add(persons.get(i));
                    // The scan stops at 2 matches, since the tip only needs the first name and
                    // whether there are more. External persons A, B and C give the reason text,
                    // then A, then the "and so on" text, then the closing text.
                    if (temp.size() == 2) {
                        break;
                    }
                }
            }
        }

        if (temp.size() > 0 && !isFromChatSettingAndExtGroup
        ) {
            String tips = ContextUtils.getString2(R.string.contact_reason);
            tips += temp.get(0).name;
            if (temp.size() > 1) {
                tips += ContextUtils.getString2(R.string.contact_so_on);
            }
            tips += ContextUtils.getString2(
                    R.string.personcontact_select_create_a_group_because_extperson);

            DialogFactory.createDialog3(
                    (Activity) context, "",
                    tips, ContextUtils.getString2(R.string.cancel), null,
                    ContextUtils.getString2(R.string.confirm),
                    new ConfirmDialog.DialogClickListener() {

                        @Override
                        public void onClick(View v) {
                            returnSelected((Activity) context, true);
                        }

                    }, false, false);
        } else {
            returnSelected((Activity) context, false);
        }
    }

    /**
     * Reads every mode flag from the launching Intent. setView must come first, because the
     * department flags call view.setShowMe. The order at the end matters: the title hint may reset
     * selectType, resolveResultType needs createGroup, appid and groupClass set, and groupClass
     * "sale" sets resultType before resolveResultType may change it.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        isExtFriend = intent.getBooleanExtra("intent_extra_extfriend", false);

        chatGroupId = intent.getStringExtra("intent_extra_groupid");
        // The static list is replaced here, which also changes what isInBlackList returns for
        // every other instance.
        blackListLightApp = intent.getStringArrayListExtra("extra_blacklist_lightapp");
        whiteListLightApp = intent.getStringArrayListExtra("extra_whitelist_lightapp");
        isFromAssignLeader = intent
                .getBooleanExtra("intent_is_from_assign_leader", false);
        leaderIds = (ArrayList<String>) intent
                .getSerializableExtra("intent_leaderid_list");
        isFromChatting = intent.getBooleanExtra("intent_extra_from_chatting",
                false);

        isFromChatSettingAndExtGroup = intent.getBooleanExtra(
                "is_from_chatsetting_and_ext_group", false);

        isFromDeptAddPeople = intent.getBooleanExtra("IS_FROM_DEPT_ADD_PEOPLE",
                false);

        isFromFindAppAdmin = intent.getBooleanExtra("is_from_find_app_admin", false);

        showExtRecentList = intent.getBooleanExtra("is_show_ext_recent_list",
                false);

        showExtRecentListWithoutMe = intent.getBooleanExtra("is_show_ext_recent_list_without_me", false);

        isComeFromCreateGroup = intent.getBooleanExtra(
                "is_come_from_create_group", false);

        isFromDeptAddManager = intent.getBooleanExtra(
                "IS_FROM_DEPT_ADD_MANAGER", false);

        createExtGroupRemind = intent.getBooleanExtra("CREATE_EXT_GROUP_REMIND",
                false);

        isFromCreateGroupChat = intent.getBooleanExtra(
                "is_from_create_groupchat", false);

        groupClass = intent.getStringExtra("groupClass");

        isNewMsgFragmentToSelect = intent.getBooleanExtra(
                "is_new_msg_fragment_to_select", false);

        isForwardMultiMode = intent.getBooleanExtra("forward_multi_mode",
                false);

        notFinishItself = intent.getBooleanExtra("not_finish_itself", false);

        isOrgHiddenMode = intent.getBooleanExtra("intent_is_org_hidden_mode", false);

        orgId = intent.getStringExtra("OrgId");

        if (isFromDeptAddPeople || isFromDeptAddManager) {
            selectType = "A";
            view.setShowMe(true);
        }

        uiInfo = (PersonContactUIInfo) intent
                .getSerializableExtra("intent_personcontact_select_personcontactuiinfo");
        // uiInfo provides the person black list, the select-all flag, the button label and the
        // max-select limit; an empty label falls back to the default.
        if (uiInfo != null) {
            blackPersonIds = uiInfo.getBlackPersonIds();
            showSelectAll = uiInfo.isShowSelectAll();
            bottomBtnText = uiInfo.getBottomBtnText();
            if (TextUtils.isEmpty(bottomBtnText)) {
                bottomBtnText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);
            }
            maxSelect = uiInfo.getMaxSelect();
        }
        mUri = intent.getData();
        extras = intent.getExtras();
        actionType = intent.getIntExtra("ActionType", 0);
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", true);
        initSelectOnCreate = intent.getBooleanExtra("is_initselectpersononcreate_choice", false);
        // When the Intent has extras, appId and createGroup come from them; the data Uri's appId
        // query is read only when there are no extras.
        if (extras != null) {
            createGroup = extras.getString("grouplist");
            appid = extras.getString("appId");
            fromType = extras.getString("intent_is_from_type_key");

            isFromLightAppSelectPerson = extras.getBoolean(
                    "intent_isfrom_light_app_selectPerson", false);
            selectPersonsRange = extras.getString("js_selectpersons_range");
            checkAppIdCreate();
        } else if (mUri != null) {
            appid = mUri.getQueryParameter("appId");
            checkAppIdCreate();
        }

        if (TextUtils.equals(groupClass, "sale")) {
            resultType = resultTypeOperate;
            createGroup = "create";
        }

        setupTitleHint();

        resolveResultType();

        setupSingleChoice();
    }

    /**
     * Finishes with ids, persons and, when present, out-contact ids as extras, plus the
     * create-group reminder flag.
     */
    private void returnSelected(Activity act, boolean createGroupRemind) {
        Intent retData = new Intent();
        retData.putExtra("personId", selectedIds.toArray(new String[selectedIds.size()]));
        retData.putExtra(
                "intent_from_group_setting_need_create_group",
                createGroupRemind);
        retData.putExtra(
                "intent_from_selectReplyContact_addGroupUsers",
                (Serializable) selectedPersons);

        if (null != outContactIds
                && !outContactIds.isEmpty()) {
            retData.putExtra("personIdOutContact",
                    outContactIds);
        }
        act.setResult(Activity.RESULT_OK, retData);
        closeActivity(act);

    }

    /**
     * Creates a chat from the selection. Exactly one selected id uses the single-chat request with
     * only that id. Any other count, zero included, uses the group request with the user's own ext
     * id first, followed by every selected id.
     */
    private void createGroupFromSelected(final String shareGroupName) {
        List<String> people = new ArrayList<String>();
        people.add(Me.get().getExtId());
        if (selectedIds != null) {
            people.addAll(selectedIds);
        }

        if (selectedIds.size() == 1) {
            CreateSingleGroupRequest createSingleGroupRequest = new CreateSingleGroupRequest(
                    new com.galvonex.networksdk.network.Response.ResponseCallback<Group>() {

                        // Results are dropped once the view is destroyed.
                        @Override
                        protected boolean isCancelled() {
                            return view
                                    .isViewDestroyed();
                        }

                        @Override
                        protected void onFail(NetworkException e) {
                            view.dismissLoading();
                            view.showError(e.getErrorMessage());
                        }

                        @Override
                        protected void onSuccess(Group result) {
                            handleGroupResult(result);
                        }

                        protected void handleGroupResult(Group result) {
                            if (result != null) {
                                view.onGroupResult(result);
                                onGroupCreated(result, shareGroupName);
                            }

                            view.dismissLoading();
                        }
                    });
            createSingleGroupRequest.setParam("", selectedIds);
            NetworkManager.getInstance().send(createSingleGroupRequest);
        } else {
            CreateGroupRequest cgRequest = new CreateGroupRequest(
                    new com.galvonex.networksdk.network.Response.ResponseCallback<CreateGroupRequest.CreateGroupResult>() {

                        @Override
                        protected boolean isCancelled() {
                            return view
                                    .isViewDestroyed();
                        }

                        @Override
                        protected void onFail(NetworkException e) {
                            view.dismissLoading();
                            view.showError(e.getErrorMessage());
                        }

                        @Override
                        protected void onSuccess(CreateGroupRequest.CreateGroupResult result) {
                            if (result != null && result.group != null) {
                                view.setGroupCreated(true);
                                view.onGroupResult(result.group);
                                onGroupCreated(result.group, shareGroupName);
                            }

                            view.dismissLoading();
                        }
                    });

            cgRequest.setParams("", "", people, true, null);
            NetworkManager.getInstance().send(cgRequest);
        }
    }

    /**
     * Also replaces the stored Intent, so later reads of this.intent see this result's data.
     */
    @Override
    public void setResultInfo(int resultType, Intent data) {
        this.resultType = resultType;
        this.intent = data;
    }

    /**
     * Forward multi mode sends to the forward flow with the multi-send flag set. Otherwise admin
     * mode may finish first, and then the resolved result type runs.
     */
    @Override
    public void onConfirmClicked() {

        if (isForwardMultiMode) {
            this.intent.putExtra("forward_multi_send", true);
            handleForward((Activity) context, intent, null);
        } else {
            handleAdminResult((Activity) context, selectedPersons);
            dispatchResultType();
        }
    }

    /**
     * Runs only with a live context and a non-empty share group id, taking the share path of
     * createUnverifiedAndGroup.
     */
    @Override
    public void onShareConfirm(final String shareGroupId, String title, final String groupName) {
        if (context != null && !TextUtils.isEmpty(shareGroupId)) {
            createUnverifiedAndGroup(true, shareGroupId, groupName);
        }
    }

    /**
     * Also called by createGroupFromSelected after a chat is created, so every created group
     * passes through createGroupFromGroup.
     */
    @Override
    public void onGroupCreated(Group group, String name) {
        createGroupFromGroup(group, name);
    }

    @Override
    public void setView(PersonListView view) {
        this.view = view;
    }

    /**
     * Takes the caller's list objects as they are; a null argument keeps the current list.
     */
    @Override
    public void updateSelection(List<String> ids, List<PersonDetail> persons, ArrayList<String> outIds, ArrayList<PersonDetail> outPersons) {
        if (persons != null) {
            selectedPersons = persons;
        }
        if (ids != null) {
            selectedIds = ids;
        }
        if (outIds != null) {
            outContactIds = outIds;
        }
        if (outPersons != null) {
            outContacts = outPersons;
        }
    }

    /**
     * Opens the outside-friends screen with the selection parked in ObjectHolder. Request code 291
     * brings its choice back through handleForward or handleShareResult.
     */
    @Override
    public void openOutsideFriends(Activity act) {
        if (isForwardMultiMode) {
            EventTracker.trackEvent("forward_more_friends");
        }

        Intent outsideFriendsIntent = new Intent();
        outsideFriendsIntent.putExtra("isEditModle", true);
        outsideFriendsIntent.setClass(act, OutSideFriendsActivity.class);
        outsideFriendsIntent.putExtra("is_multiple_choice", isMultipleChoice);
        outsideFriendsIntent.putExtra("intent_is_from_person_select", true);
        outsideFriendsIntent.putExtra("intent_is_confirm_to_share",
                1 == actionType);
        outsideFriendsIntent.putExtra("is_show_ext_recent_list", showExtRecentList);
        outsideFriendsIntent.putExtra("is_come_from_create_group", isComeFromCreateGroup);
        outsideFriendsIntent.putExtra("is_from_create_groupchat", isFromCreateGroupChat);

        outsideFriendsIntent.putExtra("forward_intent", intent);

        outsideFriendsIntent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);

        outsideFriendsIntent.putExtra("intent_maxselect_person_count", maxSelect);

        ObjectHolder.getInstance().setValue(selectedPersons);
        if (isFromChatting) {
            outsideFriendsIntent.putExtra("intent_extra_from_chatting", isFromChatting);
            outsideFriendsIntent.putExtra("intent_extra_groupid", chatGroupId);
        }

        if (isFromAssignLeader) {
            outsideFriendsIntent.putExtra("intent_is_from_assign_leader", true);
            outsideFriendsIntent.putExtra("intent_leaderid_list", leaderIds);
        }

        outsideFriendsIntent.putExtra("forward_multi_mode", isForwardMultiMode);

        outsideFriendsIntent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        // The same request code is used by the other list screens, so their results share one
        // handler.
        act.startActivityForResult(outsideFriendsIntent, 291);
    }

    /**
     * Request code 4 routes this screen's result to handleFinishResult.
     */
    @Override
    public void openInviteColleague(Activity act) {
        Intent inviteIntent = new Intent();
        inviteIntent.setClass(act, InviteColleagueActivity.class);
        ObjectHolder.getInstance().setValue(selectedPersons);
        inviteIntent.putExtra("IS_FROM_DEPT_ADD_PEOPLE", isFromDeptAddPeople);
        inviteIntent.putExtra("IS_FROM_DEPT_ADD_MOBILE", true);
        inviteIntent.putExtra("intent_is_from_selectmodel", true);
        inviteIntent.putExtra("IS_FROM_DEPT_ADD_MANAGER", isFromDeptAddManager);
        inviteIntent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);
        inviteIntent.putExtra("orgId", orgId);
        inviteIntent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        act.startActivityForResult(inviteIntent, 4);
    }

    /**
     * Same extras as the outside-friends screen, so results come back the same way.
     */
    @Override
    public void openLinkSpaceList(Activity act) {
        Intent linkSpaceIntent = new Intent();
        linkSpaceIntent.putExtra("isEditModle", true);
        linkSpaceIntent.setClass(act, LinkSpaceListActivity.class);
        linkSpaceIntent.putExtra("is_multiple_choice", isMultipleChoice);
        linkSpaceIntent.putExtra("intent_is_from_person_select", true);
        linkSpaceIntent.putExtra("intent_is_confirm_to_share",
                1 == actionType);
        linkSpaceIntent.putExtra("is_show_ext_recent_list", showExtRecentList);
        linkSpaceIntent.putExtra("is_come_from_create_group", isComeFromCreateGroup);
        linkSpaceIntent.putExtra("is_from_create_groupchat", isFromCreateGroupChat);

        linkSpaceIntent.putExtra("forward_intent", intent);
        linkSpaceIntent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);

        linkSpaceIntent.putExtra("intent_maxselect_person_count", maxSelect);

        ObjectHolder.getInstance().setValue(selectedPersons);
        if (isFromChatting) {
            linkSpaceIntent.putExtra("intent_extra_from_chatting", isFromChatting);
            linkSpaceIntent.putExtra("intent_extra_groupid", chatGroupId);
        }

        if (isFromAssignLeader) {
            linkSpaceIntent.putExtra("intent_is_from_assign_leader", true);
            linkSpaceIntent.putExtra("intent_leaderid_list", leaderIds);
        }

        linkSpaceIntent.putExtra("forward_multi_mode", isForwardMultiMode);

        linkSpaceIntent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        act.startActivityForResult(linkSpaceIntent, 291);
    }

    /**
     * The confirm dialog is built while selectedPersons is empty, and the persons are restored
     * right after showConfirmDialog returns. selectedIds is passed unchanged.
     */
    @Override
    public void confirmFileHelper(Activity act) {
        List<PersonDetail> selected = new ArrayList<PersonDetail>();
        if (null != selectedPersons
                && selectedPersons.size() > 0) {
            selected.addAll(selectedPersons);
            selectedPersons.clear();
        }

        String title = act.getResources().getString(
                R.string.personcontactselect_confirm_tofilehelper_title);
        String comments = act
                .getResources()
                .getString(
                        R.string.personcontactselect_confirm_filehelper_content);

        groupHelper.showConfirmDialog(title, comments, true,
                selectedIds,
                selectedPersons, outContactIds, outContacts,
                5);
        if (selected.size() > 0) {
            selectedPersons.addAll(selected);
        }

    }

    /**
     * Only the single and merged share messages are copied into a fresh forward Intent for the
     * role-groups screen.
     */
    @Override
    public void openRoleGroups(Activity act) {
        Intent roleGroupsIntent = new Intent();
        ObjectHolder.getInstance().setValue(selectedPersons);
        roleGroupsIntent.setClass(context,
                RoleGroupsMainActivity.class);
        roleGroupsIntent.putExtra("intent_is_showme", showMe);
        roleGroupsIntent.putExtra("is_multiple_choice", isMultipleChoice);
        roleGroupsIntent.putExtra("intent_is_show_selectAll", showSelectAll);

        roleGroupsIntent.putExtra("intent_from_personcontact_selected", true);
        Intent forwardIntent = new Intent();
        SendMessageItem msgItem;
        List<SendMessageItem> shareMsgs;
        msgItem = this.intent != null ? (SendMessageItem) this.intent.getSerializableExtra("ShareMsg") : null;
        shareMsgs = this.intent != null ? (List<SendMessageItem>) this.intent.getSerializableExtra("ShareMergeMsgs") : null;
        if (msgItem != null) {
            forwardIntent.putExtra("ShareMsg", msgItem);
        }
        if (shareMsgs != null) {
            forwardIntent.putExtra("ShareMergeMsgs", (Serializable) shareMsgs);
        }
        roleGroupsIntent.putExtra("forward_intent", forwardIntent);

        roleGroupsIntent.putExtra("intent_maxselect_person_count", maxSelect);

        roleGroupsIntent.putExtra("forward_multi_mode", isForwardMultiMode);

        roleGroupsIntent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);

        roleGroupsIntent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        act.startActivityForResult(roleGroupsIntent, 291);
    }

    /**
     * Request code 30 routes the typed name and phone to handleInputResult.
     */
    @Override
    public void openInvitePhone() {
        Intent invitePhoneIntent = new Intent();
        invitePhoneIntent.setClass(context,
                InvitesPhoneNumberActivity.class);
        invitePhoneIntent.putExtra("intent_is_from_mobilecontactselector", true);
        invitePhoneIntent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);
        ((Activity) context).startActivityForResult(invitePhoneIntent, 30);
    }

    /**
     * Order matters: lists before reading extras, the select mode before the loader, and uiInfo
     * from the extras before the header checks and white-list loads. The group helper is created
     * last, and the auto-forward check runs after it.
     */
    @Override
    public void onCreate() {
        initLists();
        readIntentExtras(intent);
        setupSelectMode();
        setupContactFragment();
        loadUiInfoFlags();
        checkRoleTagHeader();
        checkLinkSpace();

        loadWhiteLightApps(whiteListLightApp);
        loadWhitePersonIds(uiInfo);
        loadWhiteWbUserIds(uiInfo);
        loadExtrasSelected();

        setupGroupFragment();
        handleMultiForwardFinish();
    }

    /**
     * Cancels the three background tasks and clears the static black lists, which also removes
     * them for any other live instance.
     */
    @Override
    public void onDestroy() {
        NetworkTask.getInstance().getTaskManager().cancel(taskId, true);
        NetworkTask.getInstance().getTaskManager().cancel(whiteTaskId, true);
        NetworkTask.getInstance().getTaskManager().cancel(whitePersonTaskId, true);
        if (blackListLightApp != null) {
            blackListLightApp.clear();
            blackListLightApp = null;
        }
        if (blackPersonIds != null) {
            blackPersonIds.clear();
            blackPersonIds = null;
        }
    }

    /**
     * Request code 31 routes the result to handleShareResult with no list passed, so the persons
     * come from ObjectHolder.
     */
    @Override
    public void openCloudHubContact() {

        Intent intent = new Intent();
        intent.setClass(context,
                CloudHubContactActivity.class);

        intent.putExtra("intent_isfrom_personcontactselect", true);
        intent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);
        ObjectHolder.getInstance().setValue(selectedPersons);

        intent.putExtra("intent_is_selected_model", true);
        intent.putExtra("intent_from_extfriend_activity", true);
        intent.putExtra("intent_is_multi", isMultipleChoice);
        intent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);

        intent.putExtra("intent_is_show_myself", showMe);
        intent.putExtra("intent_extra_groupid", chatGroupId);
        intent.putExtra("intent_personcontact_bottom_text", bottomBtnText);

        ((Activity) context).startActivityForResult(intent, 31);
    }

    /**
     * Shows the full list again and rebuilds the index letters from it.
     */
    @Override
    public void refreshAllPersons() {
        view.showPersons(allPersons);
        view.setIndexLetters(PersonNameUtils.buildIndexLetters(
                allPersons));
    }

    /**
     * Returns the current selection to the chat for groupId without changing it. When the group is
     * not cached, a placeholder carrying only the id is used.
     */
    @Override
    public void finishNoChange() {
        final Intent retData = new Intent();
        retData.putExtra("personId", selectedIds.toArray(new String[selectedIds.size()]));
        retData.putExtra(
                "intent_from_selectReplyContact_addGroupUsers",
                (Serializable) selectedPersons);

        if (outContactIds != null && !outContactIds.isEmpty()) {
            retData.putExtra("personIdOutContact", outContactIds);
        }

        Group group = Cache.loadGroup(groupId);
        if (group == null) {
            group = new Group();
            group.groupId = groupId;
        }

        view.openChat(retData, group, 2, null, true);
    }

    /**
     * Applies a preselected list from the extras unless the screen was opened from a chat. Then,
     * if initSelectOnCreate is set and this is not department add-people, takes the list from
     * ObjectHolder, clears the holder and makes that list the selection.
     */
    public void loadExtrasSelected() {
        if (extras != null) {
            fromType = extras.getString("intent_is_from_type_key");

            List<PersonDetail> personList = (List<PersonDetail>) extras
                    .getSerializable("selected_person_key");
            if (!isFromChatting) {
                setSelectedPersons(personList, true);
            }
        }

        if (initSelectOnCreate && !isFromDeptAddPeople) {
            List<PersonDetail> personList = (List<PersonDetail>) ObjectHolder
                    .getInstance().getValue();
            ObjectHolder.getInstance().clear();
            replaceSelected(personList);
            setSelectedPersons(personList, true);
        }

    }

    /**
     * With a selection, shows progress and creates a group from it; without one, creates directly
     * from the chosen group.
     */
    @Override
    public void onGroupSelected(Group group, String groupName) {
        if (null != selectedIds
                && selectedIds.size() > 0) {
            view.onGroupResult(null);
            view.showLoading(ContextUtils.getString2(
                    R.string.personcontact_select_group_creating));
            createUnverifiedAndGroup(false, "", groupName);
        } else {
            onGroupCreated(group, groupName);
        }
    }

    /**
     * Selects or deselects one person and refreshes the view. A known id is removed at its index
     * in both lists. A person equal to a selected one but under a different id is removed at that
     * person's index. A new person is added after the single-choice reset, the forward cap of 9
     * and the max-select check. A null person with a new id changes nothing.
     */
    @Override
    public void toggleSelectPerson(String id, PersonDetail person, int type,
                                   boolean isCheckCount, int selectedCount) {
        // The index of the id in selectedIds also removes the matching person, since the two lists
        // are kept aligned.
        if (selectedIds.contains(id)) {
            int position = selectedIds.indexOf(id);
            selectedPersons.remove(position);
            selectedIds.remove(id);
            if (extPersons.contains(person)) {
                extPersons.remove(person);
            }

            OrgSelectionHelper.removeDetailOrgs(person);
        } else {
            if (person != null) {
                if (selectedPersons != null && selectedPersons.contains(person)) {
                    int index = selectedPersons.indexOf(person);
                    if (index >= 0) {
                        selectedPersons.remove(index);
                        selectedIds.remove(index);
                    }
                    if (extPersons.contains(person)) {
                        extPersons.remove(person);
                    }
                } else {
                    // Single choice clears the previous pick first, so the new person replaces it.
                    if (!isMultipleChoice) {
                        selectedIds.clear();
                        selectedPersons.clear();
                        extPersons.clear();
                    }
                    if (isForwardMultiMode) {
                        if (selectedIds.size() >= 9) {
                            ToastUtils.show(MelvenixApplication.getContext(),
                                    ContextUtils.getString2(R.string.forward_max_count));
                            return;
                        }
                    }

                    // A limit reached by the checker blocks the add; the view is not refreshed in
                    // that case.
                    if (SelectionLimitChecker.getInstance().checkMaxSelected(context, maxSelect, selectedPersons)) {
                        return;
                    }

                    selectedIds.add(id);
                    selectedPersons.add(person);
                    if (person.isExtPerson()) {
                        extPersons.add(person);
                    }
                }
            }
        }
        view.showSelection(
                selectedPersons, selectedIds, type);
    }

    /**
     * Copies the messages into this presenter's own list; null input is ignored.
     */
    @Override
    public void setShareMsgs(List<Object> msgs) {
        if (msgs == null) {
            return;
        }
        if (shareMsgs == null) {
            shareMsgs = new ArrayList<>();
        }
        shareMsgs.clear();
        shareMsgs.addAll(msgs);
    }

    /**
     * Replaces the full list and refreshes the index and the rows. The letter bar appears only in
     * personal space, or in "A" mode outside forward multi mode. Null data is passed to the view
     * and allPersons is left unchanged.
     */
    @Override
    public void onFirstPage(List<PersonDetail> data) {
        if (data != null) {
            if (allPersons != null) {
                allPersons.clear();
            } else {
                allPersons = new ArrayList<PersonDetail>();
            }

            allPersons.addAll(data);
            view.setIndexLetters(PersonNameUtils.buildIndexLetters(allPersons));
            view.showPersons(allPersons);
            if (UserSettings.isPersonalSpace() || ("A".equals(selectType) && !isForwardMultiMode)) {
                view.setShowLetterBar(true);
            } else {
                view.setShowLetterBar(false);
            }
        } else {
            view.showPersons(data);
        }
    }

    @Override
    public void onSecondPage(List<PersonDetail> persons) {
        if (persons != null) {
            view.appendPersons(persons);
        }
    }

    /**
     * Opens the organization screen under request code 291. Department add flags force
     * intent_is_showMe to true, overriding the showMe value set above.
     */
    @Override
    public void openOrgStructure(Activity act, boolean isFilterAllPerson) {
        if (isForwardMultiMode) {
            EventTracker.trackEvent("forward_more_structure");
        }
        Intent forwardIntent = new Intent();
        forwardIntent.setClass(act, OrganStructureActivity.class);
        forwardIntent.putExtra("is_multiple_choice", isMultipleChoice);
        forwardIntent.putExtra("intent_is_selectmodel", true);
        forwardIntent.putExtra("intent_is_from_person_select", true);
        forwardIntent.putExtra("forward_intent", intent);
        forwardIntent.putExtra("fromwhere", "organization");
        ObjectHolder.getInstance().setValue(selectedPersons);
        forwardIntent.putExtra("intent_isfrom_light_app_selectPerson",
                isFromLightAppSelectPerson);
        forwardIntent.putExtra("intent_is_show_selectAll", showSelectAll);
        forwardIntent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);
        forwardIntent.putExtra("intent_is_showMe", showMe);
        forwardIntent.putExtra("intent_maxselect_person_count", maxSelect);
        forwardIntent.putExtra("intent_is_org_hidden_mode", isOrgHiddenMode);

        if (isFromChatting) {
            forwardIntent.putExtra("intent_extra_from_chatting", isFromChatting);
            forwardIntent.putExtra("intent_extra_groupid", chatGroupId);
        }

        if (isFromDeptAddPeople || isFromDeptAddManager) {
            forwardIntent.putExtra("intent_is_showMe", true);
            forwardIntent.putExtra("IS_FROM_DEPT_ADD_MANAGER",
                    isFromDeptAddManager);
        }

        if (isFromDeptAddPeople) {
            forwardIntent.putExtra("IS_FROM_DEPT_ADD_PEOPLE",
                    isFromDeptAddPeople);
        }

        if (isFromAssignLeader) {
            forwardIntent.putExtra("intent_is_from_assign_leader", true);
            forwardIntent.putExtra("intent_leaderid_list", leaderIds);
        }

        forwardIntent.putExtra("forward_multi_mode", isForwardMultiMode);

        forwardIntent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        act.startActivityForResult(forwardIntent, 291);
    }

    /**
     * Adds extras to the presenter's own Intent and launches GroupSelectListActivity with it under
     * request code 291, so those extras stay on this.intent. The forward_intent extra is rebuilt
     * from the existing one, or a new one, plus any share messages.
     */
    @Override
    public void openGroupList(Activity act, boolean isForward) {
        if (isForwardMultiMode) {
            EventTracker.trackEvent("forward_more_groups");
        }

        intent.putExtra("is_multiple_choice", isMultipleChoice);
        intent.putExtra("intent_is_from_person_select", true);

        ObjectHolder.getInstance().setValue(selectedPersons);

        intent.putExtra("appId", appid);
        intent.putExtra("intent_sendlocalfile", sendLocalFile);
        intent.putExtra("intent_sendlocalfile_object", shareMsgs);

        intent.putExtra("is_from_forward", isForward);

        intent.putExtra("forward_multi_mode", isForwardMultiMode);

        intent.putExtra("is_show_bottom_btn_selected_empty", uiInfo != null ? uiInfo.isShowBottomBtnEmptySelected() : false);

        if (isFromChatting) {
            intent.putExtra("intent_extra_from_chatting", isFromChatting);
            intent.putExtra("intent_extra_groupid", chatGroupId);
        }

        if (isFromAssignLeader) {
            intent.putExtra("intent_is_from_assign_leader", true);
            intent.putExtra("intent_leaderid_list", leaderIds);
        }

        // Without uiInfo, select-all for groups over 100 members defaults to on.
        intent.putExtra("intent_is_show_selectAll_bigger_100", uiInfo != null ? uiInfo.isShowGroupSelectAllBigger100() : true);

        Intent forwardIntent = (Intent) this.intent
                .getParcelableExtra("forward_intent");
        if (forwardIntent == null) {
            forwardIntent = new Intent();
        }

        SendMessageItem msgItem = (SendMessageItem) this.intent
                .getSerializableExtra("ShareMsg");
        List<SendMessageItem> shareMergeMsgs = (List<SendMessageItem>) this.intent
                .getSerializableExtra("ShareMergeMsgs");
        if (msgItem != null) {
            forwardIntent.putExtra("ShareMsg", msgItem);
        }
        if (shareMergeMsgs != null) {
            forwardIntent.putExtra("ShareMergeMsgs",
                    (Serializable) shareMergeMsgs);
        }

        intent.putExtra("forward_intent", forwardIntent);

        intent.putExtra("is_from_find_app_admin", isFromFindAppAdmin);
        intent.putExtra("intent_is_show_selectAll", showSelectAll);

        intent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        intent.putExtra("intent_maxselect_person_count", maxSelect);

        intent.setClass(act, GroupSelectListActivity.class);

        act.startActivityForResult(intent, 291);
        act.overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.hold);
    }

    @Override
    public void setLoading(boolean isLoading) {
        view.setLoading(isLoading);
    }

    @Override
    public void setAdminMode(boolean isAdminMode) {
        this.isAdminMode = isAdminMode;
    }

    @Override
    public void setLoadingFlag(boolean flag) {
        view.setLoadingFlag(flag);
    }

    /**
     * Closes the screen only when asked to; false leaves it open.
     */
    @Override
    public void setFinished(boolean isNeedExit) {
        if (isNeedExit) {
            closeActivity((Activity) context);
        }
    }

    /**
     * Runs the external-person check, keyed on createExtGroupRemind, before returning the
     * selection.
     */
    @Override
    public void setDone(boolean isNeedBack) {
        if (isNeedBack) {
            checkExtPersonDialog(createExtGroupRemind, selectedPersons);
        }
    }

    /**
     * Sets actionType, which confirmSelection and the sub-screen extras read.
     */
    @Override
    public void setSendState(boolean startFromSendFile, int actionType) {
        this.sendLocalFile = startFromSendFile;
        this.actionType = actionType;
    }

    /**
     * Routes sub-screen results by request code: 291 for list screens, 31 for the contact screen,
     * 30 for phone input, 4 for invite colleague, and 5 for forward-dialog results. Code 1 only
     * closes on success, and code 2 re-runs onCreate.
     */
    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                act.setResult(Activity.RESULT_OK);
                closeActivity(act);
                break;

            case 291: {
                // ObjectHolder is read and then cleared before branching, so the handlers see the
                // list only through temp. Note that code 291 does not check resultCode.
                List<PersonDetail> temp = new ArrayList<PersonDetail>();
                List<PersonDetail> personDetails = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
                if (personDetails != null) {
                    temp.addAll(personDetails);
                }
                ObjectHolder.getInstance().setValue(null);

                if (isForwardMultiMode) {
                    handleForward(act, data, temp);
                } else {
                    handleShareResult(data, act, temp);
                }
                break;
            }

            case 31:
                if (data == null
                        || Activity.RESULT_OK != resultCode) {
                    return;
                }

                handleShareResult(data, act, null);
                break;

            case 30:
                if (data == null
                        || Activity.RESULT_OK != resultCode) {
                    return;
                }
                handleInputResult(data);
                break;
            case 4:
                if (data == null
                        || Activity.RESULT_OK != resultCode) {
                    return;
                }
                handleFinishResult(act, data);
                break;
            // Results go both to a forward dialog that is still showing and to the group helper.
            case 5:
                if (resultCode == Activity.RESULT_OK
                        && data != null) {
                    if (forwardDialogRef != null) {
                        ForwardDialog dialog = forwardDialogRef.get();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.handleResult(data);
                        }
                    }
                    if (groupHelper != null) {
                        groupHelper.onForwardResult(data);
                    }
                }
                break;
            // Re-running onCreate rebuilds the lists and reloads every source, so the current
            // selection is lost.
            case 2:
                onCreate();
                break;

            default:
                break;
        }
    }

    /**
     * Always starts a task and records its id; with a null or empty list the task does no query
     * and adds nothing.
     */
    public void loadWhiteLightApps(final ArrayList<String> whiteLst) {

        whiteTaskId = NetworkTask.runTask(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> whiteLights = null;

            @Override
            public void onSuccess(Object result) {
                if (whiteLights != null && !whiteLights.isEmpty()) {
                    setSelectedPersons(whiteLights, false);
                }
            }

            @Override
            public void onFail(Object result, AbsException exp) {

            }

            @Override
            public void run(Object result) throws AbsException {
                if (whiteLst != null && !whiteLst.isEmpty()) {
                    whiteLights = PersonCacheDao2.getInstance().getPersonsByWhiteList(whiteLst);
                }
            }
        });

    }

    /**
     * Matches names, phone numbers and pinyin by case-sensitive substring. A blank key shows
     * everyone again with the letter bar; the letter bar is cleared during a search.
     */
    @Override
    public void filterByKeyword(String key) {
        // No loaded list means nothing is filtered. For example, key "138" keeps any person whose
        // default phone contains "138".
        if (allPersons == null || allPersons.isEmpty()) {
            return;
        }
        List<PersonDetail> matched = new ArrayList<PersonDetail>();
        // The index letters are rebuilt only for a blank key, which shows the full list again.
        view.setIndexLetters(StringUtils2.isBlank(key) ? PersonNameUtils.buildIndexLetters(allPersons) : "");
        if (!StringUtils2.isBlank(key)) {
            for (int i = 0; i < allPersons.size(); i++) {
                PersonDetail person = allPersons.get(i);
                boolean validName = (!StringUtils2.isBlank(person.name) && person.name.contains(key));
                boolean validPhone = (!StringUtils2.isBlank(person.defaultPhone) && person.defaultPhone.contains(key));
                boolean validPinyin = (!StringUtils2.isBlank(person.pinyin) && person.pinyin.contains(key));

                if (validName || validPhone || validPinyin) {
                    matched.add(person);
                }
            }
        }
        view.showPersons(StringUtils2.isBlank(key) ? allPersons : matched);

    }

    @Override
    public void setCreateGroup(String create) {
        createGroup = create;
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Adds persons to the selection, deduplicated by id. With init the selection is cleared first.
     * A null list returns before the view refresh, leaving the selection empty when init was set.
     */
    public void setSelectedPersons(List<PersonDetail> persons, boolean init) {
        List<PersonDetail> temp = new ArrayList<PersonDetail>();
        if (persons != null) {
            temp.addAll(persons);
        }

        if (init) {
            selectedIds.clear();
            selectedPersons.clear();
        }

        if (persons == null) {
            return;
        }

        for (PersonDetail item : temp) {
            // In "B" mode each added person is relabelled with the general-contact sort letter,
            // which changes the caller's objects as well.
            if (selectType.equals("B")) {
                item.sortLetter = ContextUtils.getString2(
                        R.string.contact_general_contact);
            }

            if (!selectedIds.contains(item.id)) {
                selectedIds.add(item.id);
                selectedPersons.add(item);
            }
        }

        view.showSelection(selectedPersons, selectedIds, 1);
    }
}
