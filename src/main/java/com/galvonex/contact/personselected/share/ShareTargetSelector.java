/*
 * Runs the sharing step after contacts have been picked. It reads what is being shared from the
 * launching Intent, decides whether the target is one contact, several contacts or the file
 * helper, and then forwards the content at once, uploads local files first, or finds or creates a
 * group before sending. Selected people whose ids end in "_yzjend" are first registered through a
 * batch request, and the returned people replace them in the selection. Fields such as
 * forwardToken, uploadDone, group and fileShareMsgs, plus the Intent's "BundleShareManyMsgAlone"
 * extra, are written by dialog and network callbacks and read by the later send paths, so those
 * callbacks must run before the sends. Progress and completion are reported back through
 * groupHost.
 */
package com.galvonex.contact.personselected.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupMessage;
import com.dornemex.eas.eclite.message.CreateGroupResultMessage;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.DialogShareChoiceActivity;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.galvonex.common.util.FileUriResolver;
import com.galvonex.data.ExtIdListInfo;
import com.galvonex.domain.ShareImageBean;
import com.galvonex.domain.ExtIdInfo;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.entity.MsgConstants;
import com.galvonex.im.chat.helper.MessageItemBuilder;
import com.galvonex.im.forward.ForwardDialog;
import com.galvonex.im.forward.ForwardHelper;
import com.galvonex.im.forward.ForwardShareSender;
import com.galvonex.im.forward.ForwardTarget;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallback;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.NetworkRequest;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateBatchUnverifiedUserRequest;
import com.galvonex.request.CreateGroupRequest;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.UserInfoFetcher;

import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on fields from ShareSelectBase (intent, context, shareObjects, shareType, sendSeparately,
 * groupHost). The constructor reads the Intent once, and later calls keep writing extras into that
 * same Intent to pass data on to the choice dialog and the send paths.
 */
public class ShareTargetSelector extends ShareSelectBase {

    /**
     * Token handed back by the forward dialog's share or confirm callback. Every
     * ForwardShareSender built here receives it, so it must be stored before a send runs; until a
     * callback fires it is null.
     */
    private String forwardToken;
    /**
     * Read once from the "ShareMsg" extra. Every send path checks it before mergeMsgs, so if both
     * are present only this single message is sent.
     */
    private SendMessageItem singleShareMsg = null;//如果它不为空，就表示转发单条消息，否则转发多条消息。

    /**
     * Replaced by the "ShareMergeMsgs" extra when no single message was passed and the Intent has
     * extras. It becomes null if that extra is missing, which is why every reader null-checks it
     * before use.
     */
    public List<SendMessageItem> mergeMsgs = new ArrayList<>();
    /**
     * Message items for shared files. shareToTargets builds them from shareObjects, and the upload
     * callback appends one item per uploaded file. sendToGroup reads them only when neither a
     * single message nor merged messages exist.
     */
    public List<SendMessageItem> fileShareMsgs = new ArrayList<>();

    public String mergeGroupName = "";//合并转发多条消息时，记录聊天记录的标题
    /**
     * Group id of the conversation the merged messages came from. It is passed along with every
     * setMessages and forwardMessagesToUser call.
     */
    public String shareGroupId ="";
    /**
     * Defaults to 1, both here and when the "shareMergeMsgGroupType" extra is absent.
     */
    public int mergeGroupType = 1;

    /**
     * initArguments needs the intent field, so it runs right after the base constructor has stored
     * it.
     */
    public ShareTargetSelector(Intent intent, Context context) {
        super(intent, context);
        initArguments();
    }

    /**
     * Kept so openPresetShareChoice can read preselected targets later. It is null when the Intent
     * carried no extras, and that case disables the preset path.
     */
    private Bundle extras;
    /**
     * Consulted only when there are no extras, and only to read appId.
     */
    private Uri mUri;
    /**
     * A non-blank value sends shareToSelectedPersons down the third-party branches instead of the
     * normal chat-forward branches.
     */
    private String appid;
    /**
     * Compared with ShareConstants GROUP and PERSON values to force group-only or person-only
     * sharing. The extras value overwrites the "" default and may be null, which matches neither
     * value.
     */
    private String sharedObject = "";


    /**
     * Extras take priority. When a Bundle is present, appId comes from it and the Uri query is
     * never read; only when there are no extras is appId taken from the data Uri. Merge data is
     * read only when no single message was passed.
     */
    private void initArguments() {

        singleShareMsg = (SendMessageItem) intent.getSerializableExtra("ShareMsg");
        extras = intent.getExtras();
        mUri = intent.getData();

        if(extras != null){
            appid = extras.getString("appId");
            sharedObject = extras.getString("sharedObject");

            if(singleShareMsg == null){//否则转发多条消息。
                mergeMsgs = (List<SendMessageItem>) intent.getSerializableExtra("ShareMergeMsgs");
                mergeGroupName = intent.getStringExtra("ShareMergeMsgGroupName");
                shareGroupId = intent.getStringExtra("shareMergeMsgGroupId");
                mergeGroupType = intent.getIntExtra("shareMergeMsgGroupType", 1);
                // Sorting happens once, here, so every later reader sees the merged messages in
                // ascending send-time order.
                sortMergeMsgs();
            }

        }else if (mUri != null) {
            appid = mUri.getQueryParameter("appId");
        }


        // Read whichever branch above ran; defaults to false when the extra is absent.
        notFinishItself = intent.getBooleanExtra("not_finish_itself", false);
    }

    /**
     * Reuses the Activity's own Intent, with all its share extras, and retargets it at
     * DialogShareChoiceActivity with the preset person id added. Request code 1 sends the result
     * back to that Activity. The host is marked finished as soon as the dialog is launched.
     */
    private void openPersonChoice(Activity ctx, String userId) {
        Intent intent = ctx.getIntent();
        intent.putExtra("selectedPersonId", userId);
        intent.setClass(ctx, DialogShareChoiceActivity.class);
        ctx.startActivityForResult(intent, 1);
        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        groupHost.setFinished(true);
    }

    /**
     * Same flow as openPersonChoice, but it adds the preset group id instead of a person id.
     */
    private void openGroupChoice(Activity ctx, String groupId) {
        Intent intent = ctx.getIntent();
        intent.putExtra("groupId", groupId);
        intent.setClass(context, DialogShareChoiceActivity.class);
        ctx.startActivityForResult(intent, 1);
        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        groupHost.setFinished(true);
    }

    /**
     * Sorts in place by comparing sendTime values, so every item needs a non-null sendTime because
     * compareTo is called on it. A null or empty list is left untouched.
     */
    private void sortMergeMsgs() {

        if (mergeMsgs != null && mergeMsgs.size() > 0)
            Collections.sort(mergeMsgs, new Comparator<SendMessageItem>() {
                private int compareSendTime(SendMessageItem item1, SendMessageItem item2) {
                    return item1.sendTime.compareTo(item2.sendTime);
                }

                @Override
                public int compare(SendMessageItem o1, SendMessageItem o2) {
                    return compareSendTime(o1, o2);
                }
            });

    }

    /**
     * Filled from the extras by openPresetShareChoice; when it is non-empty it takes priority over
     * a preset person.
     */
    String selectedGroupId;
    /**
     * Id returned by NetworkManager.submit for the file upload. The forward dialog's dismiss
     * listener cancels by this id. It stays 1 until the first upload is submitted.
     */
    private int taskId = 1;
    /**
     * Message.what value that tags upload progress messages. The progress listener and mHandler
     * both read this same field, so the two always match.
     */
    private int progressMsgWhat = 0;

    /**
     * Maps a server-returned external id record to a PersonDetail. When the name is empty, the
     * phone number becomes the display name: name "" with phone "12345" gives name "12345".
     * wbUserId is always set to "". Null input returns null.
     */
    public static PersonDetail toPersonDetail(ExtIdInfo infoh) {
        if (infoh == null) {
            return null;
        }

        PersonDetail person = new PersonDetail();
        person.id = infoh.getExtId();
        person.name = TextUtils.isEmpty(infoh.getName()) ? infoh.getPhone() : infoh.getName();
        person.defaultPhone = infoh.getPhone();
        person.status = infoh.getStatus();
        person.wbUserId = "";
        return person;
    }

    /**
     * Weak reference, so this selector does not keep a closed dialog alive. onForwardResult checks
     * both that the dialog is still held and that it is showing.
     */
    private WeakReference<ForwardDialog> forwardDialogRef;

    /**
     * Keeps only the people whose id ends with "_yzjend", in their original order. A null or empty
     * input returns null, while a non-empty input with no matches returns an empty list, and
     * callers check for both. Every id must be non-null because endsWith is called on it.
     */
    public static List<PersonDetail> filterExternalPersons(List<PersonDetail> targetPersons) {
        if (targetPersons != null && !targetPersons.isEmpty()) {
            List<PersonDetail> extPersons = new ArrayList<PersonDetail>();
            for (int i = 0; i < targetPersons.size(); i++) {
                if (targetPersons.get(i).id.endsWith("_yzjend")) {
                    extPersons.add(targetPersons.get(i));
                }

            }
            return extPersons;
        } else {
            return null;
        }
    }


    /**
     * Builds a JSON array with one object per person that has a non-empty defaultPhone; anyone
     * without a phone is skipped. For example, two people where one has no phone give a
     * one-element array. Null or empty input returns null, but if every person lacks a phone the
     * result is the string "[]". ctxUserId is the current user's id, taken from Me.
     */
    public static String buildUnverifiedUserJson(List<PersonDetail> extPersons) {
        String userObj = null;
        if (null != extPersons && extPersons.size() > 0) {
            JSONArray userArray = new JSONArray();
            for (int i = 0; i < extPersons.size(); i++) {
                JSONObject user = new JSONObject();
                PersonDetail phoneUser = extPersons.get(i);
                if (!StringUtils2.isEmpty(phoneUser.defaultPhone)) {
                    try {
                        user.put("phone", phoneUser.defaultPhone);
                        user.put("name", phoneUser.name);
                        user.put("ctxUserId", Me.get().getUserId());
                        user.put("regSourceType", "TXLSHOUQUAN");
                        user.put("regSource", "CHAT_ADD_CONTACT");
                        userArray.put(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            userObj = userArray.toString();
        }
        return userObj;
    }

    /**
     * Writes personIdArray and an empty groupId into the shared intent, then opens the choice
     * dialog for result code 1. The person detail list travels through ObjectHolder rather than
     * the Intent, so the receiving screen must read it from there.
     */
    public void openShareChoiceForPersons(Activity ctx, String[] personIdArray, List<PersonDetail> personDetailList) {


        this.intent.putExtra("personIdArray", personIdArray);
        this.intent.putExtra("groupId", "");

        ObjectHolder.getInstance().setValue(personDetailList);

        this.intent.setClass(ctx, DialogShareChoiceActivity.class);
        ctx.startActivityForResult(this.intent, 1);
        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Used when sendSeparately is true. It builds message items from shareObjects. If the first
     * item's msgType is 2, it clears sendSeparately and re-enters shareToTargets, which then takes
     * the combined path. Otherwise it creates a forward dialog whose confirm button uploads the
     * files through ForwardConfirmListener.
     */
    private void shareMultipleMessages(final String wbUserId,
                                       final String userId, final Activity activity, final boolean toFileHelper,
                                       final List<String> personIds, final List<PersonDetail> personDetailList,
                                       final ArrayList<String> extPersonIds,
                                       final ArrayList<PersonDetail> extPersonList, int objectMode) {


        List<ForwardTarget> shareObjectList = null;

        // For the file helper, the cached group for the helper id is used when one exists.
        // Otherwise a PersonDetail is built with the helper id, its photo and
        // MsgConstants.FILE_HELPER_CONTENT as the name, so the dialog always has a target to show.
        if (toFileHelper) {
            shareObjectList = new ArrayList<>();
            String shareObjectId = Cache.getSingleGroupId("XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
            ForwardTarget fileHelper = Cache.loadGroup(shareObjectId);
            if (fileHelper == null) {
                PersonDetail person = new PersonDetail();
                person.id = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
                person.photoUrl = "https://www.chat-service.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
                person.name = MsgConstants.FILE_HELPER_CONTENT;
                fileHelper = person;
            }
            shareObjectList.add(fileHelper);

        }


        // With nothing to share, no dialog is created. This check comes after the target list is
        // built, so that work is simply discarded.
        if (shareObjects == null || shareObjects.size() == 0) {
            return;
        }

        List<SendMessageItem> sendMessageItems = MessageItemBuilder.buildShareItems(shareObjects, context);
        if (sendMessageItems == null || sendMessageItems.size() == 0) {
            return;
        }


        Intent bundle = new Intent();
        bundle.putExtra("BundleShareManyMsgAlone", (Serializable) sendMessageItems);
        bundle.putExtra("toChat", intent.getBooleanExtra("toChat", false));
        // Only the first item's type decides the path, so a list of mixed types follows whatever
        // its first item is.
        int msgType = sendMessageItems.get(0).msgType;
        if (msgType == 2) {
            // sendSeparately has to be cleared before the call below. Otherwise shareToTargets
            // would route straight back here and the two methods would recurse without end.
            sendSeparately = false;
            shareToTargets(wbUserId, userId, toFileHelper, personIds, personDetailList, extPersonIds, extPersonList, objectMode);
            return;
        }
        ForwardDialog dialog = ForwardHelper.createDialog(activity, shareObjectList, bundle, personDetailList, objectMode, null);
        forwardDialogRef = new WeakReference<>(dialog);
        dialog.setOnConfirmListener(new ForwardConfirmListener(dialog, toFileHelper, activity, personIds, personDetailList, extPersonIds, extPersonList));
        // Closing the dialog turns sending back on and cancels whatever upload taskId points to,
        // so an upload still in flight stops when the user backs out.
        dialog.setOnDismissListener(new ForwardDialog.OnForwardDismissListener() {
            @Override
            public void dismiss() {
                dialog.setSendEnabled(true);
                NetworkManager.getInstance().cancel(taskId);
            }
        });


    }

    /**
     * Entry point after the selection is confirmed. With sendSeparately set, it hands off to
     * shareMultipleMessages. Otherwise a target list is built only for the file helper or for
     * exactly one person; for a larger selection null is passed and the dialog works from
     * personDetailList. The dialog's share callback stores the token and then sends.
     */
    @Override
    public void shareToTargets(final String wbUserId, final String userId, final boolean toFileHelper,
                               final List<String> personIds, final List<PersonDetail> personDetailList,
                               final ArrayList<String> extPersonIds,
                               final ArrayList<PersonDetail> extPersonList, int objectMode) {
        if (sendSeparately) {
            shareMultipleMessages(wbUserId, userId, (Activity) context, toFileHelper, personIds, personDetailList, extPersonIds, extPersonList, objectMode);
            return;
        }

        String shareObjectId = null;
        List<ForwardTarget> shareObjectList = null;
        if (toFileHelper) {//发送给文件助手

            shareObjectList = new ArrayList<>();
            // shareObjectId is set only for the file helper. It is passed to buildSendItems below
            // and stays null for every other target.
            shareObjectId = Cache.getSingleGroupId("XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
            ForwardTarget fileHelper = Cache.loadGroup(shareObjectId);
            if (fileHelper == null) {
                PersonDetail person = new PersonDetail();
                person.id = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
                person.photoUrl = "https://www.chat-service.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
                person.name = MsgConstants.FILE_HELPER_CONTENT;
                fileHelper = person;
            }
            shareObjectList.add(fileHelper);

        } else if (personDetailList != null && personDetailList.size() == 1) {
            shareObjectList = new ArrayList<>();
            shareObjectList.add(personDetailList.get(0));


        }

        Intent bundle = null;
        // When there are shared objects, their file items go into fileShareMsgs and into a fresh
        // Intent for the dialog. Without shared objects, the original launching intent is handed
        // to the dialog instead.
        if (shareObjects != null && shareObjects.size() > 0) {
            fileShareMsgs = MessageItemBuilder.buildSendItems(shareObjects, shareObjectId);
            bundle = new Intent();
            bundle.putExtra("BundleShareManyMsgAlone", (Serializable) fileShareMsgs);
            bundle.putExtra("toChat", intent.getBooleanExtra("toChat", false));
        }

        ForwardDialog dialog = ForwardHelper.createDialog(context, shareObjectList,
                bundle == null ? intent : bundle, personDetailList, objectMode, new ForwardDialog.OnForwardShareListener() {
                    @Override
                    public void onShare(String token) {
                        // The token is stored before either send path runs, so the senders created
                        // later pass it on.
                        forwardToken = token;
                        // The file helper is never an external person, so its path skips
                        // registration and sends directly.
                        if (toFileHelper) {//如果发给文件助手
                            shareToSelectedPersons(toFileHelper, personIds, personDetailList,
                                    extPersonIds, extPersonList);
                        } else {
                            shareAfterCreatingUsers(toFileHelper, personIds, personDetailList,
                                    extPersonIds, extPersonList);
                        }

                    }
                });
        forwardDialogRef = new WeakReference<>(dialog);
    }


    /**
     * 如果选择的人员有外部联系人,首先需要调后台接口,将这些外部联系人加入到通讯录,然后更新选择结果.
     *
     * @param personIds               已选联系人ids
     * @param personDetailList        已选联系人详情list
     * @param extPersonIds            外部联系人 ids
     * @param extPersonList           外部联系人详情list
     * @param needCheckUnverifiedUser 为true时不更新选择结果
     */
    public void createUnverifiedUsers(final List<String> personIds,
                                      final List<PersonDetail> personDetailList,
                                      final ArrayList<String> extPersonIds,
                                      final ArrayList<PersonDetail> extPersonList,
                                      final boolean needCheckUnverifiedUser) {
        // If no external people were selected, the host is told it is done straight away.
        // Otherwise they are registered, and on success the returned people are merged into the
        // caller's lists in place.
        List<PersonDetail> extPersons = filterExternalPersons(personDetailList);
        if (extPersons == null || extPersons.size() <= 0) {
            groupHost.setDone(true);
            return;
        }

        String userStr = buildUnverifiedUserJson(extPersons);
        if (StringUtils2.isEmpty(userStr)) {
            return;
        }


        CreateBatchUnverifiedUserRequest callback = new CreateBatchUnverifiedUserRequest(new Response.ResponseCallback<ExtIdListInfo>() {
            @Override
            protected void onFail(NetworkException error) {
                // On failure only a toast with the error code is shown. The selection lists are
                // not changed and groupHost is not notified.
                ContextUtils.showToast(ContextUtils.getString2(R.string.personcontact_select_create_fail) + " " + ContextUtils.getString2(R.string.error_code) + error.getErrorCode());
            }

            @Override
            protected void onSuccess(ExtIdListInfo info) {
                handleExtIds(info);
            }

            protected void handleExtIds(ExtIdListInfo info) {
                // An empty id list from the server leaves the selection unchanged and makes no
                // groupHost call.
                List<ExtIdInfo> extIds = info.getExtIds();
                if (extIds == null || extIds.isEmpty()) {
                    return;
                }

                List<PersonDetail> saveExtPersons = new ArrayList<PersonDetail>();

                List<String> saveExtPersonIds = new ArrayList<String>();
                for (int i = 0; i < extIds.size(); i++) {
                    PersonDetail person = toPersonDetail(extIds.get(i));
                    if (person != null) {
                        // A person already in the cache is reused as is, so its existing details
                        // are not overwritten. Only people not yet cached are saved.
                        PersonDetail cachePerson = PersonCacheDao2.getInstance().getByPersonId(person.id);
                        if (cachePerson != null) {
                            person = cachePerson;
                        } else {

                            PersonCacheDao2.getInstance().saveDetail(person);
                        }
                        // The caller-owned external lists grow in place. Returned people are
                        // appended after any entries that were already there.
                        extPersonList.add(person);
                        saveExtPersons.add(person);

                    }

                    extPersonIds.add(person.id);
                    saveExtPersonIds.add(person.id);
                }

                // Rebuilds the selection as the internal people in their original order, followed
                // by the newly returned external people; the "_yzjend" entries are dropped. For
                // example, [A, B_yzjend] with the server returning X becomes [A, X].
                List<PersonDetail> allPersonDetails = new ArrayList<PersonDetail>();
                List<String> allPersonIds = new ArrayList<String>();
                for (int i = 0; i < personDetailList.size(); i++) {
                    if (!personDetailList.get(i).id.endsWith("_yzjend")) {
                        allPersonDetails.add(personDetailList.get(i));
                        allPersonIds.add(personDetailList.get(i).id);
                    }
                }
                if (saveExtPersons != null && saveExtPersons.size() > 0) {
                    allPersonDetails.addAll(saveExtPersons);
                }
                if (saveExtPersonIds != null && saveExtPersonIds.size() > 0) {
                    allPersonIds.addAll(saveExtPersonIds);
                }
                // Both lists are cleared and refilled rather than reassigned, so the references
                // the caller holds see the new selection.
                if (null != personIds) {
                    personIds.clear();
                    personIds.addAll(allPersonIds);
                }
                if (null != personDetailList) {
                    personDetailList.clear();
                    personDetailList.addAll(allPersonDetails);
                }

                // When needCheckUnverifiedUser is true, the host closes with finishNoChange
                // instead of receiving the updated selection.
                if (!needCheckUnverifiedUser) {
                    groupHost.updateSelection(allPersonIds, allPersonDetails, extPersonIds, extPersonList);
                    groupHost.setDone(true);
                } else {
                    groupHost.finishNoChange();
                }
            }
        });
        // The JSON is sent Base64-encoded. getBytes() uses the platform default charset. The space
        // flag is set to 1 on every submission.
        callback.setUserStr(new String(Base64.encodeBase64(userStr.getBytes())));
        callback.setCreateSpace(1);
        NetworkManager.getInstance().submit(callback);
    }


    /**
     * 分享给用户或者外部用户
     *
     * @param toFileHelper     是否发送给文件助手
     * @param personIds        已选联系人ids
     * @param personDetailList 已选联系人详情list
     * @param extPersonIds     外部联系人 ids
     * @param extPersonList    外部联系人详情list
     */
    public void shareToSelectedPersons(boolean toFileHelper, List<String> personIds, List<PersonDetail> personDetailList,
                                       ArrayList<String> extPersonIds,
                                       ArrayList<PersonDetail> extPersonList) {
        // Dispatches on the number of selected ids. With exactly one id and a blank appid, it
        // either forwards the bundled items, opens the chat with that contact, or (after an
        // upload) sends through ForwardShareSender. With an appid it shares on behalf of the
        // third-party app. More than one id leads to the group paths, and zero ids do nothing.
        List<String> selectedIds = new ArrayList<>();
        int selectedSize;
        // For the file helper, the whole selection is replaced with the helper id, so selectedSize
        // is always 1 here.
        if (toFileHelper) {
            selectedIds.add("XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
            personIds = selectedIds;
        }
        selectedSize = personIds.size();
        if (selectedSize == 1) {//单聊
            if (StringUtils2.isBlank(appid)) {
                // The upload callback in ForwardConfirmListener, or the caller, places these items
                // in the intent. If any are present, the forward path runs before the
                // single-message branches are considered.
                List<SendMessageItem> shareItems = (List<SendMessageItem>) intent.getSerializableExtra("BundleShareManyMsgAlone");
                if (shareItems != null && shareItems.size() > 0) {
                    shareWithCreateCheck(personIds.toArray(new String[personIds.size()]), extPersonIds, false);
                } else {                                //发送单条消息
                    // uploadDone is set to true only in ForwardConfirmListener.onConfirm. Until
                    // then, a single target simply opens its chat.
                    if (!uploadDone) {//未上传文件时，直接发给该联系人
                        String personId = null;
                        PersonDetail personDetail = null;
                        // The id and the detail are both taken from index 0, so personIds and
                        // personDetailList must be in matching order.
                        if (personDetailList != null && !personDetailList.isEmpty()) {
                            personId = personIds.toArray(new String[personIds.size()])[0];
                            personDetail = personDetailList.get(0);
                        } else if (toFileHelper && personIds != null && personIds.size() > 0) {//发送给文件助手
                            personId = personIds.get(0);
                        } else {
                            return;
                        }
                        Activity activity = (Activity) this.context;
                        shareToContact(activity, personId, personDetail);
                    } else {//文件已经上传成功，直接转发文件
                        ForwardShareSender sender = new ForwardShareSender();//转发单条消息，多条消息，多张图片，走这里。
                        sender.setToChat(intent.getBooleanExtra("toChat", false));
                        sender.setContext(context);
                        List<SendMessageItem> sendMessageItems = new ArrayList<>();
                        // A single message takes priority over merged messages, and the merge flag
                        // is set only when merged messages are sent.
                        if (singleShareMsg != null) {
                            sendMessageItems.add(singleShareMsg);
                        } else if (mergeMsgs != null) {
                            sendMessageItems.addAll(mergeMsgs);
                            sender.setMerge(true);
                        }
                        List<ForwardTarget> shareObjectList = new ArrayList<>();
                        if (toFileHelper) {//发送给文件助手
                            ForwardTarget fileHelper = Cache.loadGroup(Cache.getSingleGroupId("XT-0060b6fb-b5e9-4764-a36d-e3be66276586"));
                            shareObjectList = new ArrayList<>();
                            if (fileHelper == null) {
                                PersonDetail person = new PersonDetail();
                                person.id = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
                                person.photoUrl = "https://www.chat-service.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
                                person.name = MsgConstants.FILE_HELPER_CONTENT;
                                fileHelper = person;
                            }
                            shareObjectList.add(fileHelper);
                        } else {
                            // group is the group this selector last found or created. When it is
                            // null, the one chosen person is the target; failing both, the target
                            // list stays empty.
                            if (this.group != null) {
                                shareObjectList.add(this.group);
                            } else if (personDetailList != null && personDetailList.size() == 1) {
                                shareObjectList.add(personDetailList.get(0));
                            }
                        }

                        sender.setTargets(shareObjectList);
                        sender.setMessages(sendMessageItems, shareGroupId);
                        sender.setForwardToken(forwardToken);
                        sender.send();
                        // The host is marked finished right after send() returns, without waiting
                        // for any delivery result.
                        groupHost.setFinished(true);
                    }
                }
            } else {
                // 此时分享的对象，是和第三方应用相关的。
                if (!ShareConstants.SharedObject.GROUP.value().equals(sharedObject)) {
                    sendToPerson(personIds.toArray(new String[personIds.size()])[0], (Activity) this.context);
                } else {
                    DialogUtil.showMessage(context, ContextUtils.getString2(R.string.personcontact_select_create_group_than_share));
                }
            }
        } else if (selectedSize > 0) {//群聊
            // A share restricted to a person blocks a multi-person selection, and a message is
            // shown instead.
            if (!ShareConstants.SharedObject.PERSON.value().equals(sharedObject)) {
                if (!StringUtils2.isBlank(appid)) {// 是在第三方应用分享页面进来的
                    openShareChoiceForPersons((Activity) this.context, personIds.toArray(new String[personIds.size()]), personDetailList);
                } else {
                    shareWithCreateCheckPersons(personIds.toArray(new String[personIds.size()]), (Activity) this.context, extPersonIds);
                }
            } else {
                DialogUtil.showMessage(context, ContextUtils.getString2(R.string.personcontact_select_choose_for_person));
            }
        }
    }

    /**
     * A preset group id wins over a preset person id; if neither is set, nothing happens. context
     * must be an Activity because it is cast to one.
     */
    public void openPresetShareChoice() {
        if (extras == null) {
            return;
        }
        selectedGroupId = extras.getString("selectedGroupId");
        if (!TextUtils.isEmpty(selectedGroupId)) {
            openGroupChoice((Activity) context, selectedGroupId);
        } else {
            String personId = extras.getString("selectedPersonId");
            if (!TextUtils.isEmpty(personId)) {
                openPersonChoice((Activity) context, personId);
            }
        }
    }

    /**
     * Opens the group chat and carries shareObjects along. isCreate is true when there is nothing
     * to share. userId is added only for a one-participant group. If the home activity is not
     * running, the chat is opened through the home screen; otherwise ChatActivity starts with
     * CLEAR_TOP.
     */
    public void shareToCreatedGroup(Activity activity, Group group) {
        Intent intent = new Intent();
        boolean isCreate = shareObjects == null || shareObjects.size() == 0;
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        intent.putExtra("shareObject", shareObjects);

        if (HomeMainFragmentActivity.getHomeMainActivity() == null) {
            AppNavigator.openHomeWithIntent(activity, intent);
        } else {
            intent.setClass(activity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        groupHost.setFinished(true);

    }

    /**
     * Written by createGroupWithIds, by the chooseExist result in shareWithCreateCheck, and by
     * createGroupFromIds. It is read by the send paths that target a group.
     */
    public Group group;//记录创建群组对象

    /**
     * 发送消息到群组
     *
     * @param activity
     * @param group
     * @param extPersonIds
     */
    private void sendToGroup(Activity activity, Group group, ArrayList<String> extPersonIds) {
        // With shareType 1, messages are forwarded to the group, choosing in order the single
        // message, then merged messages, then file messages. Any other shareType broadcasts the
        // finish action and opens the group chat with shareObjects attached, then marks the host
        // finished.
        if (shareType == 1) {
            ForwardShareSender sender = new ForwardShareSender();//转发单条消息或多条消息或多张图片，走这里
            sender.setToChat(intent.getBooleanExtra("toChat", false));
            sender.setContext(activity);

            List<SendMessageItem> sendMessageItems = new ArrayList<>();
            if (singleShareMsg != null) {
                sendMessageItems.add(singleShareMsg);
            } else if (mergeMsgs != null && mergeMsgs.size() > 0) {
                sendMessageItems.addAll(mergeMsgs);
                sender.setMerge(true);
            } else if (fileShareMsgs != null && fileShareMsgs.size() > 0) {
                sendMessageItems.addAll(fileShareMsgs);
            }
            List<ForwardTarget> shareObjectList = new ArrayList<>();
            shareObjectList.add(group);
            sender.setTargets(shareObjectList);
            sender.setMessages(sendMessageItems, shareGroupId);
            sender.setForwardToken(forwardToken);
            sender.send();
        } else {
            Intent intent = new Intent();
            boolean isCreate = shareObjects == null || shareObjects.size() == 0;
            intent.putExtra("isCreate", isCreate);
            intent.putExtra("groupId", group.groupId);
            intent.putExtra("header", group);
            intent.putExtra("title", group.groupName);
            if (group.paticipant.size() == 1) {
                intent.putExtra("userId", group.paticipant.get(0).id);
            }
            intent.putExtra("shareObject", shareObjects);

            // Broadcasts the finish action before the chat opens, so any receiver registered for
            // it can close first.
            ContextUtils.getContext().sendBroadcast(new Intent("finish_thirstIntent_to_personcontactivity"));

            if (HomeMainFragmentActivity.getHomeMainActivity() == null) {
                AppNavigator.openHomeWithIntent(activity, intent);
            } else {
                intent.setClass(activity, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            groupHost.setFinished(true);
        }
    }

    /**
     * 创建群组
     *
     * @param personIds
     * @param activity
     * @param extPersonIds
     */
    private void createGroupWithIds(String[] personIds, Activity activity, ArrayList<String> extPersonIds) {
        // The request and the result message get the same ids in the same order. On success the
        // returned group is stored and the share is sent to it. On failure a toast with the error
        // text is shown and the host is marked finished.
        CreateGroupMessage request = new CreateGroupMessage();
        request.isCreateExtGroup = isCreateExtGroup;

        CreateGroupResultMessage result = new CreateGroupResultMessage();
        for (int i = 0; i < personIds.length; i++) {
            request.addPersonId(personIds[i]);
            result.addPersonId(personIds[i]);
        }

        NetworkExecutor.execute(activity, request, result, new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseJsonResponse) response);
            }
            public void handleResponse(BaseJsonResponse response) {
                if (response.isSuccess()) {
                    group = ((CreateGroupResultMessage) response).getGroup();
                    sendToGroup((Activity) context, group, extPersonIds);
                } else {
                    ContextUtils.showToast(ContextUtils.getString2(R.string.personcontact_select_create_fail) + response.getError());
                    groupHost.setFinished(true);
                }
            }
        });

    }

    /**
     * Recomputed before every group creation and read by both createGroupWithIds and
     * createGroupFromIds.
     */
    private boolean isCreateExtGroup = false;

    /***
     * 根据"群聊"页面当前选择结果，判断是否创建群聊
     * 1、判断是否选择了外部联系人，不论选择多少外部联系人，都创建外部群
     * 2、调用判断群存在接口，来判断是否存在群，
     * 3、如果存在群，则弹出群列表供选择，选择完成后发送，
     * 4、如果不存在群，则创建群成功后发送。
     * @param personIds
     * @param activity
     * @param extPersonIds
     */
    private void shareWithCreateCheckPersons(final String[] personIds, final Activity activity,
                                             final ArrayList<String> extPersonIds) {

        // The tracking event fires only when the caller has set newChatConfirm.
        if (newChatConfirm) {
            EventTracker.track("new_chat_confirm_new");
        }
        // For the "sale" group class, the choice is handed to the dialog along with the ids and
        // the class, and no group is created here.
        if (TextUtils.equals(groupClass, "sale")) {

            Intent intent = activity.getIntent();

            intent.putExtra("personIdArray", personIds);
            intent.putExtra("groupClass", groupClass);

            intent.setClass(activity, DialogShareChoiceActivity.class);


            activity.startActivityForResult(intent, 1);

            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            return;
        }

        List<SendMessageItem> sendMessageItems = (List<SendMessageItem>) this.intent.getSerializableExtra("BundleShareManyMsgAlone");

        // Bundled message items switch to shareWithCreateCheck with createCheck set to true, which
        // sends those items to a found or created group.
        if (sendMessageItems != null && sendMessageItems.size() > 0) {
            shareWithCreateCheck(personIds, extPersonIds, true);

            return;
        }

        // Any external ids, or a personal space, make the new group external.
        if (extPersonIds != null && extPersonIds.size() > 0) {
            isCreateExtGroup = true;
        } else {
            isCreateExtGroup = false;
        }
        if (UserSettings.isPersonalSpace()) {
            isCreateExtGroup = true;
        }

        // A null id array, or more than 20 ids, skips the existence lookup and creates a group
        // directly. For example, 21 members lead straight to creation.
        if (personIds == null || personIds.length > 20) {
            createGroupWithIds(personIds, activity, extPersonIds);
            return;
        }
        for (String mPersonId : personIds) {
            // An id ending in ConfigHelper.appSuffix also forces an external group, even when
            // extPersonIds was empty.
            if (!TextUtils.isEmpty(mPersonId) && mPersonId.endsWith(ConfigHelper.appSuffix)) {
                isCreateExtGroup = true;
                break;
            }
        }
        ArrayList<String> members = new ArrayList<>();
        members.addAll(Arrays.asList(personIds));

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_participants", members);
        // Two router steps run in sequence. judgeExist returns a pair (md5, external-group flag)
        // that is stored into the same bundle, and chooseExist then lets the user pick an existing
        // group. Any failure, or a null group, falls back to creating a new one.
        Router.build(context, "cloudhub://createGroup/judgeExist")
                .withExtras(bundle)
                .navigate(new RouterCallback<Pair<String, Boolean>>() {
                    @Override
                    public void onResult(boolean isSucceed, Pair<String, Boolean> data) {
                        if (isSucceed) {
                            bundle.putString("extra_participants_md5", data.first);
                            bundle.putBoolean("extra_participants_ext_group", data.second);
                            Router.build(context, "cloudhub://createGroup/chooseExist")
                                    .withExtras(bundle)
                                    .navigate(new RouterCallback<Group>() {
                                        @Override
                                        public void onFailed(Object object) {
                                            createGroupWithIds(personIds, activity, extPersonIds);
                                        }

                                        @Override
                                        public void onResult(boolean isSucceed, Group data) {
                                            if (isSucceed && data != null) {
                                                sendToGroup((Activity) context, data, extPersonIds);
                                            } else {
                                                createGroupWithIds(personIds, activity, extPersonIds);
                                            }
                                        }
                                    });
                        } else {
                            createGroupWithIds(personIds, activity, extPersonIds);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        createGroupWithIds(personIds, activity, extPersonIds);
                    }
                });

    }

    /***
     * 根据"群聊"页面当前选择结果，判断是否创建一个群
     * 如果群存储则分享到群，否则创建群
     * @param personIds
     * @param extPersonIds
     * @param createCheck
     */
    private void shareWithCreateCheck(final String[] personIds, final ArrayList<String> extPersonIds,
                                      boolean createCheck) {
        // With createCheck false, each bundled item is forwarded in its own call to the first id
        // only, along with the merge arguments, and the method returns. With createCheck true, it
        // finds or creates a group and then sends the bundled items to it.
        if(!createCheck){
            List<SendMessageItem> sendMessageItems = (List<SendMessageItem>) this.intent.getSerializableExtra("BundleShareManyMsgAlone");
            if(sendMessageItems!=null&&sendMessageItems.size()>0){
                for(int i=0;i<sendMessageItems.size();i++){
                    AppNavigator.forwardMessagesToUser((Activity) context, sendMessageItems.get(i), personIds[0], null,shareGroupId,mergeGroupName,mergeGroupType,this.intent.getBooleanExtra("not_finish_itself", false) );
                }
            }
            return;
        }
        if (extPersonIds != null && extPersonIds.size() > 0) {
            isCreateExtGroup = true;
        } else {
            isCreateExtGroup = false;
        }

        if (UserSettings.isPersonalSpace()) {
            isCreateExtGroup = true;
        }

        // The ids are copied into a list because CreateGroupRequest takes a List.
        final List<String> newChatIds = new ArrayList<>();
        if (personIds != null && personIds.length > 0) {
            for (int i = 0; i < personIds.length; i++) {
                newChatIds.add(personIds[i]);
            }
        }

        // Uses the same 20-member threshold as shareWithCreateCheckPersons: larger or null
        // selections are created directly.
        if (personIds == null || personIds.length > 20) {
            createGroupFromIds(newChatIds);
            return;
        }

        ArrayList<String> members = new ArrayList<>();
        members.addAll(Arrays.asList(personIds));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_participants", members);
        Router.build(context, "cloudhub://createGroup/judgeExist")
                .withExtras(bundle)
                .navigate(new RouterCallback<Pair<String, Boolean>>() {
                    @Override
                    public void onResult(boolean isSucceed, Pair<String, Boolean> data) {
                        if (isSucceed) {
                            bundle.putString("extra_participants_md5", data.first);
                            bundle.putBoolean("extra_participants_ext_group", data.second);
                            Router.build(context, "cloudhub://createGroup/chooseExist")
                                    .withExtras(bundle)
                                    .navigate(new RouterCallback<Group>() {
                                        @Override
                                        public void onFailed(Object object) {
                                            createGroupFromIds(newChatIds);
                                        }

                                        @Override
                                        public void onResult(boolean isSucceed, Group data) {
                                            if (isSucceed && data != null) {
                                                // The field has to be set before sendSharedToGroup
                                                // runs, because that method reads the group from the
                                                // field rather than from a parameter.
                                                group = data;
                                                sendSharedToGroup();
                                            } else {
                                                createGroupFromIds(newChatIds);
                                            }
                                        }
                                    });
                        } else {
                            createGroupFromIds(newChatIds);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        createGroupFromIds(newChatIds);
                    }
                });

    }

    /**
     * Sends the intent's bundled items to the group field. The "BundleShareManyMsgAlone" extra
     * must be present, since addAll is given its value directly. The host is marked finished
     * immediately after send().
     */
    private void sendSharedToGroup() {
        ForwardShareSender sender = new ForwardShareSender();
        sender.setToChat(intent.getBooleanExtra("toChat", false));
        sender.setContext(context);

        List<ForwardTarget> shareObjectList = new ArrayList<>();
        List<SendMessageItem> sendMessageItems = new ArrayList<>();
        sendMessageItems.addAll((List<SendMessageItem>) intent.getSerializableExtra("BundleShareManyMsgAlone"));
        shareObjectList.add(group);
        sender.setTargets(shareObjectList);
        sender.setMessages(sendMessageItems, shareGroupId);
        sender.setForwardToken(forwardToken);
        sender.send();
        groupHost.setFinished(true);
    }

    /***
     * 根据人员ids创建群组，成功后发送分享内容
     * @param newChatIds
     */
    @SuppressLint("CheckResult")
    private void createGroupFromIds(List<String> newChatIds) {
        // The request is submitted through submitRx. In flatMap, on the io scheduler, the created
        // group is stored on success and the success flag is emitted. The result is then moved to
        // the main thread for the toast and the send. Only a successful result sends the share.
        CreateGroupRequest callback = new CreateGroupRequest(null);
        callback.setParams(null, null, newChatIds, isCreateExtGroup,null);
        NetworkManager.getInstance().submitRx(callback)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<Response<CreateGroupRequest.CreateGroupResult>, io.reactivex.ObservableSource<Boolean>>() {
                    @Override
                    public io.reactivex.ObservableSource<Boolean> apply(Response<CreateGroupRequest.CreateGroupResult> response) throws Exception {
                        final boolean success = response.isSuccess();
                        if (success) {
                            group = response.getResult().group;
                        }
                        return Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                                emitter.onNext(success);
                                emitter.onComplete();
                            }
                        });
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        if (success) {//创建群成功，
                            sendSharedToGroup();
                        } else {
                            ContextUtils.showToast(ContextUtils.getString2(R.string.personcontact_select_create_fail));
                            groupHost.setFinished(true);
                        }

                    }
                });
    }


    /**
     * Set from the "not_finish_itself" extra in initArguments.
     */
    private boolean notFinishItself;

    /**
     * 发送消息到联系人。
     *
     * @param userId
     * @param activity
     */
    private void shareToContact(final Activity activity, final String userId, final PersonDetail person) {
        // With shareType 1, forwarding goes through AppNavigator with both the single and the
        // merged messages, and the flag is re-read from the intent. Otherwise the finish action is
        // broadcast and the user's info is fetched. The cache callback prefers the person cached
        // under the wbUserId; the result callback prefers the returned person's id. Both callbacks
        // open the chat.
        if (shareType == 1) {//转发消息。分享单条消息，多条消息，多张图片走这里。

            AppNavigator.forwardMessagesToUser(activity, singleShareMsg, userId, mergeMsgs,shareGroupId,mergeGroupName,mergeGroupType, this.intent.getBooleanExtra("not_finish_itself", false));
        } else {
            ContextUtils.getContext().sendBroadcast(new Intent("finish_thirstIntent_to_personcontactivity"));
            UserInfoFetcher fether = new UserInfoFetcher(context, userId, null, new UserInfoFetcher.UserInfoFetchCallback() {
                @Override
                public void onCacheLoaded(PersonDetail info) {
                    PersonDetail p = Cache.getPersonByWbUserId(userId);
                    if (p != null) {
                        sendToPersonDetail(context, userId, p);
                    } else {
                        sendToPersonDetail(context, userId, person);
                    }
                }

                @Override
                public void onResult(PersonDetail info, String msg) {
                    String openId = userId;
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.id)) {
                            openId = info.id;
                        }
                        sendToPersonDetail(context, openId, info);
                    } else {
                        sendToPersonDetail(context, openId, person);
                    }
                }
            });
            fether.start();
        }
    }


    /**
     * Writes userId into the shared intent and opens the choice dialog for result. Unlike the
     * other openers, it does not mark the host finished.
     */
    private void sendToPerson(String personId, Activity activity) {
        intent.putExtra("userId", personId);
        intent.setClass(activity, DialogShareChoiceActivity.class);

        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * The chat Intent always carries userId, header and extra_group_type 1. title, hasOpened and
     * defaultPhone are added only when the person is non-null. The host is marked finished after
     * launch.
     */
    private void sendToPersonDetail(Context ctx, String userId, PersonDetail person) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("header", person);
        intent.putExtra("extra_group_type", 1);
        if (person != null) {
            intent.putExtra("title", person.name);
            intent.putExtra("hasOpened", person.hasOpened);
            intent.putExtra("defaultPhone", person.defaultPhone);
        }

        intent.putExtra("shareObject", shareObjects);
        if (HomeMainFragmentActivity.getHomeMainActivity() == null) {
            AppNavigator.openHomeWithIntent((Activity) ctx, intent);
        } else {
            intent.setClass(ctx, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        }
        groupHost.setFinished(true);
    }

    /**
     * Used only to decide whether shareWithCreateCheckPersons records the tracking event.
     */
    private boolean newChatConfirm = false;

    public void setNewChatConfirm(boolean newChatConfirm) {
        this.newChatConfirm = newChatConfirm;
    }

    /**
     * The value "sale" sends a multi-person share to the choice dialog instead of the group
     * lookup.
     */
    private String groupClass;

    public void setGroupClass(String groupClass) {
        this.groupClass = groupClass;
    }


    /**
     * Unlike createUnverifiedUsers, this goes on to send with the rebuilt selection instead of
     * updating the host. Registration runs only when external people are selected, and an empty
     * selection returns without sending.
     */
    public void shareAfterCreatingUsers(boolean toFileHelper, List<String> personIds, List<PersonDetail> personDetailList,
                                        ArrayList<String> extPersonIds,
                                        ArrayList<PersonDetail> extPersonList) {
        if (toFileHelper) {//发送给文件助手，直接发送
            shareToSelectedPersons(toFileHelper, personIds, personDetailList, extPersonIds, extPersonList);
            return;
        }

        if (personDetailList == null || personDetailList.isEmpty()) {
            return;
        }
        List<PersonDetail> extPersons = filterExternalPersons(personDetailList);
        if (extPersons == null || extPersons.size() <= 0) {//如果都是内部联系人，直接发送
            shareToSelectedPersons(false, personIds, personDetailList, extPersonIds, extPersonList);
            return;
        }

        String userStr = buildUnverifiedUserJson(extPersons);//将外部人员转换成json
        if (StringUtils2.isEmpty(userStr)) {
            return;
        }


        CreateBatchUnverifiedUserRequest callback = new CreateBatchUnverifiedUserRequest(new Response.ResponseCallback<ExtIdListInfo>() {
            @Override
            protected void onFail(NetworkException error) {
                // On failure only a toast is shown and nothing is sent.
                ContextUtils.showToast(ContextUtils.getString2(R.string.personcontact_select_create_fail) + " " + ContextUtils.getString2(R.string.error_code) + error.getErrorCode());
            }

            @Override
            protected void onSuccess(ExtIdListInfo info) {
                handleExtIds(info);
            }

            protected void handleExtIds(ExtIdListInfo info) {
                List<ExtIdInfo> extIds = info.getExtIds();
                if (extIds != null && !extIds.isEmpty()) {

                    List<PersonDetail> saveExtPersons = new ArrayList<PersonDetail>();

                    List<String> saveExtPersonIds = new ArrayList<String>();
                    for (int i = 0; i < extIds.size(); i++) {
                        PersonDetail person = toPersonDetail(extIds.get(i));
                        if (person != null) {
                            PersonDetail cachePerson = PersonCacheDao2.getInstance().getByPersonId(person.id);
                            if (cachePerson != null) {
                                person = cachePerson;
                            } else {

                                PersonCacheDao2.getInstance().saveDetail(person);
                            }
                            extPersonList.add(person);
                            saveExtPersons.add(person);

                        }

                        extPersonIds.add(person.id);
                        saveExtPersonIds.add(person.id);
                    }

                    List<PersonDetail> allPersonDetails = new ArrayList<PersonDetail>();
                    List<String> allPersonIds = new ArrayList<String>();
                    for (int i = 0; i < personDetailList.size(); i++) {
                        if (!personDetailList.get(i).id.endsWith("_yzjend")) {
                            allPersonDetails.add(personDetailList.get(i));
                            allPersonIds.add(personDetailList.get(i).id);
                        }
                    }
                    if (saveExtPersons != null && saveExtPersons.size() > 0) {
                        allPersonDetails.addAll(saveExtPersons);
                    }
                    if (saveExtPersonIds != null && saveExtPersonIds.size() > 0) {
                        allPersonIds.addAll(saveExtPersonIds);
                    }

                    // New lists are passed on here; the caller's personIds and personDetailList
                    // are left as they were.
                    shareToSelectedPersons(false, allPersonIds, allPersonDetails, extPersonIds, extPersonList);
                    return;
                }
                // If the server returns no ids, sending goes ahead with the original selection,
                // "_yzjend" entries included.
                shareToSelectedPersons(false, personIds, personDetailList, extPersonIds, extPersonList);
            }
        });
        callback.setUserStr(new String(Base64.encodeBase64(userStr.getBytes())));
        callback.setCreateSpace(1);
        NetworkManager.getInstance().submit(callback);
    }

    /**
     * 点击对话框中的确定按钮后，相应的操作。
     */
    class ForwardConfirmListener implements ForwardDialog.OnForwardConfirmListener{

        private ForwardDialog dialog;
        private List<PersonDetail> personDetails;
        private boolean toFileHelper;
        private Activity activity;
        private List<String> personIds;
        private ArrayList<String> extPersonIds;
        private ArrayList<PersonDetail> extPersonList;

        public ForwardConfirmListener(ForwardDialog dialog, boolean toFileHelper, Activity activity, List<String> personIds, List<PersonDetail> personDetailList, ArrayList<String> extPersonIds, ArrayList<PersonDetail> extPersonList) {
            this.dialog = dialog;
            this.personDetails = personDetailList;
            this.toFileHelper = toFileHelper;
            this.activity = activity;
            this.personIds = personIds;
            this.extPersonIds = extPersonIds;
            this.extPersonList = extPersonList;
        }

        @Override
        public void onConfirm(String token) {
             // The token and uploadDone are set as soon as the user confirms, before the upload
             // result is known.
             forwardToken = token;
             uploadDone = true;
            final View btn = dialog.getConfirmButton();
            // The button and sending are disabled while the upload runs; the failure paths turn
            // the button back on.
            btn.setEnabled(false);

            progressBar = dialog.getProgressBar();
            dialog.setSendEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            // Collects local paths. A Uri is resolved to a real path that must exist as a file, a
            // ShareImageBean's path is used as given, and any other object is skipped. One
            // unresolvable Uri ends the whole confirm with code "2002" and nothing is uploaded.
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < shareObjects.size(); i++) {
                Object obj = shareObjects.get(i);
                String path;
                if (obj instanceof Uri) {
                    path = FileUriResolver.getRealPath(context, obj.toString());
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show(activity, ContextUtils.getString2(R.string.personcontact_select_error_upload_files) + " " + ContextUtils.getString2(R.string.error_code) + "2002");
                        return;
                    }
                    File f = new File(path);
                    if (!f.exists()) {
                        ToastUtils.show(activity, ContextUtils.getString2(R.string.personcontact_select_error_upload_files) + " " + ContextUtils.getString2(R.string.error_code) + "2002");
                        return;
                    }

                } else if (obj instanceof ShareImageBean) {
                    path = ((ShareImageBean) obj).getPath();
                } else {
                    continue;
                }
                paths.add(path);
            }


            SendShareLocalFileRequest sendFileRequest = new SendShareLocalFileRequest(new Response.ResponseCallback<List<KdFileInfo>>() {
                @Override
                protected boolean isActivityInvalid() {
                    // Lets the network layer skip the callbacks once the activity is no longer
                    // alive.
                    return !ActivityUtil.isAlive(activity);
                }

                @Override
                protected void onFail(NetworkException error) {
                    // On failure the dialog closes and both the button and sending are enabled
                    // again.
                    ToastUtils.show(activity, ContextUtils.getString2(R.string.personcontact_select_error_upload_files) + " " + ContextUtils.getString2(R.string.error_code) + error.getErrorCode());
                    dialog.dismiss();
                    btn.setEnabled(true);
                    dialog.setSendEnabled(true);
                }

                @Override
                protected void onSuccess(List<KdFileInfo> result) {
                    // Each KdFileInfo becomes a share message item, and conversions that return
                    // null are skipped. The list is written into the intent so that
                    // shareToSelectedPersons takes the bundled-items forward path.
                    dialog.dismiss();
                    if (result != null && !result.isEmpty()) {
                        if (fileShareMsgs == null) {
                            fileShareMsgs = new ArrayList<>();
                        }
                        for (KdFileInfo fileInfo : result) {
                            SendMessageItem smi = SendMessageItem.fromFileForShare(fileInfo);
                            if (smi != null) {
                                fileShareMsgs.add(smi);
                            }
                        }
                        intent.putExtra("BundleShareManyMsgAlone", (Serializable) fileShareMsgs);
                        shareAfterCreatingUsers(toFileHelper, personIds, personDetails, extPersonIds, extPersonList);
                        ToastUtils.show(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.share_dialog_success_tv_share_text));
                    } else {

                        // An empty result shows code "2000" and re-enables only the button; the
                        // dialog has already been dismissed.
                        ToastUtils.show(activity, ContextUtils.getString2(R.string.personcontact_select_error_upload_files) + " " + ContextUtils.getString2(R.string.error_code) + "2000");
                        btn.setEnabled(true);
                    }

                }
            });

            sendFileRequest.setProgressListener(new NetworkRequest.RequestProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress is posted through mHandler rather than written directly, so the
                    // progress bar is updated on the handler's thread.
                    Message msg = mHandler.obtainMessage();
                    msg.what = progressMsgWhat;
                    msg.arg1 = progress;
                    mHandler.sendMessage(msg);
                }
            });

            sendFileRequest.setFilePaths(paths);
            // The id is kept so the dismiss listener can cancel this upload.
            taskId = NetworkManager.getInstance().submit(sendFileRequest);

        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this selector. It applies only messages tagged with progressMsgWhat to the
     * progress bar.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == progressMsgWhat) {
                int progress = msg.arg1;
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Taken from the dialog at confirm time and null before that, which is why handleMessage
     * checks it.
     */
    ProgressBar progressBar;
    private boolean uploadDone;
    /**
     * Passes an activity result to the forward dialog only while it is still referenced and
     * showing; otherwise the result is dropped.
     */
    public void onForwardResult(Intent intent) {
        if (forwardDialogRef != null && forwardDialogRef.get() != null && forwardDialogRef.get().isShowing()) {
            forwardDialogRef.get().handleResult(intent);
        }
    }
}
