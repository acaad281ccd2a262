/*
 * Turns an incoming Android share intent into items that can be forwarded to one chosen chat. The
 * constructor takes any ready share list from the intent. Otherwise prepareShareData resolves the
 * intent's stream, text or data into image beans or file URIs. It rejects app-private, missing,
 * empty or over-limit files with a toast and then closes the activity. After bindView and a group
 * choice, forwardToGroup either shows a forward dialog with ready message items or, when
 * sendAsFile is set, uploads the files on confirm and sends the returned file infos through
 * ForwardShareSender. bindView must run before prepareShareData produces items, because
 * prepareShareData calls the view.
 */
package com.galvonex.im.forward.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.listener.SelectionListener;
import com.melvenix.android.ui.viewmodel.GroupSettingView;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.common.util.FileUriResolver;
import com.galvonex.domain.ShareImageBean;
import com.galvonex.im.chat.helper.MessageItemBuilder;
import com.galvonex.im.forward.ForwardDialog;
import com.galvonex.im.forward.ForwardHelper;
import com.galvonex.im.forward.ForwardShareSender;
import com.galvonex.im.forward.ForwardTarget;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.NetworkRequest;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForwardSharePresenter implements GroupSettingView {
    /**
     * Limit for ACTION_SEND_MULTIPLE: 9 streams are accepted, and 10 are rejected with a toast
     * before any path is resolved.
     */
    private final int maxFileCount = 9;
    private Intent intent;
    private Context context;
    private Activity activity;
    /**
     * Set only by bindView and dereferenced in prepareShareData, so a presenter that prepares
     * items without a bound view fails there.
     */
    SelectionListener view;
    /**
     * Chooses between the direct message dialog and the upload-then-send path in forwardToGroup.
     * prepareShareData sets it whenever it has to parse the intent itself, and nothing in this
     * class resets it to false.
     */
    private boolean sendAsFile = false;
    /**
     * Overwritten for each uploaded file in onSuccess, so it ends up holding the last non-null
     * item built from the upload result.
     */
    private SendMessageItem lastFileItem = null;
    private List<SendMessageItem> messageItems = new ArrayList<>();
    private ArrayList<Object> shareObjects;
    /**
     * Held weakly so the presenter does not keep a dismissed dialog alive; handleNewIntent checks
     * for a cleared reference.
     */
    private WeakReference<ForwardDialog> forwardDialogRef;
    /**
     * Holds the id returned by the latest NetworkManager.submit, which the dismiss listener
     * narrows to int and passes to cancel.
     */
    private long taskId = 1;

    /**
     * The context is cast to Activity, so it must be one. If reading the extra as a list throws,
     * the exception is caught and shareObjects stays null, which prepareShareData treats as
     * nothing prepared.
     */
    public ForwardSharePresenter(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
        activity = (Activity) context;
        try {
            shareObjects = (ArrayList<Object>) intent.getSerializableExtra("out_share_object");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Canonical paths resolve symlinks and ".." segments, so a path such as dataDir/../pkg/x that
     * lands back under dataDir still counts as inside. Paths under LOCAL_FILE_DIR are exempt, and
     * that test comes first because that folder may sit inside dataDir. The appended separator
     * keeps a sibling such as "/data/data/pkg2" from matching "/data/data/pkg". If
     * canonicalization fails, the path is treated as inside so callers reject it.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String localDir = new File(String.valueOf(CommonConstants.LOCAL_FILE_DIR)).getCanonicalPath();
            if (target.startsWith(localDir + File.separator)) {
                return false;
            }
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called on a looper thread.
     * The finish runs 50 ms later and is skipped if the activity is already finishing.
     */
    private void finishActivityDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != activity && !activity.isFinishing())
                    activity.finish();
            }
        }, 50);
    }

    /**
     * Returns without showing anything when there are no share objects or the builder yields no
     * items. Otherwise the built items go into this.intent, which the dialog receives.
     */
    private void sendSharedFilesToGroup(String fileId, String filePath, Group group, int actionID) {
        if (shareObjects == null || shareObjects.size() == 0)
            return;

        final List<SendMessageItem> messageItems = MessageItemBuilder.buildShareItems(shareObjects, context);
        if (messageItems == null || messageItems.size() == 0)
            return;

        this.intent.putExtra("BundleShareManyMsgAlone", (Serializable) messageItems);
        this.intent.putExtra("toChat", this.intent.getBooleanExtra("toChat", false));

        final List<ForwardTarget> forwardTargets = new ArrayList<>();
        // A group flagged isFake is offered as a person whose id, name and photo come from the
        // group's id, name and header URL.
        if (group.isFake) {
            PersonDetail person = new PersonDetail();
            person.id = group.groupId;
            person.name = group.groupName;
            person.photoUrl = group.headerUrl;
            forwardTargets.add(person);
        } else {
            forwardTargets.add(group);
        }

        // When the first item has msgType 2, only the dialog is shown. No confirm or dismiss
        // listener is attached, so no upload starts from this class.
        if (messageItems.get(0).msgType == 2) {
            ForwardDialog forwardDialog = ForwardHelper.showForwardDialog(activity, forwardTargets, this.intent, actionID);
            forwardDialogRef = new WeakReference<>(forwardDialog);
            return;
        } else {
            final ForwardDialog forwardDialog = ForwardHelper.showForwardDialog(activity, forwardTargets, this.intent, actionID);
            forwardDialogRef = new WeakReference<>(forwardDialog);

            forwardDialog.setForwardConfirmListener(new ForwardDialog.OnForwardConfirmListener() {
                @Override
                public void onConfirm(final String content) {
                    // Disabling the send button and the dialog's operations keeps a second confirm
                    // from submitting another upload while the progress bar runs.
                    final View sendView = forwardDialog.getSendButton();
                    sendView.setEnabled(false);
                    final ProgressBar progressBar = forwardDialog.getProgressBar();
                    forwardDialog.setOperationEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);

                    // Uris are resolved with getRealPath and image beans give their stored path.
                    // Other objects, such as shared text, are skipped, so filePaths can be shorter
                    // than shareObjects.
                    List<String> filePaths = new ArrayList<>();
                    for (int i = 0; i < shareObjects.size(); i++) {
                        Object object = shareObjects.get(i);
                        String filePath = null;
                        if (object instanceof Uri) {
                            filePath = FileUriResolver.getRealPath(context, object.toString());
                        } else if (object instanceof ShareImageBean) {
                            filePath = ((ShareImageBean) object).getPath();
                        } else {
                            continue;
                        }
                        filePaths.add(filePath);
                    }

                    SendShareLocalFileRequest sendShareLocalFileRequest = new SendShareLocalFileRequest(new Response.ResponseCallback<List<KdFileInfo>>() {
                        @Override
                        protected boolean isCancelled() {
                            // The request counts as cancelled once the activity is finishing, so
                            // callbacks after the user leaves are suppressed.
                            return ActivityUtil.isActivityFinishing(context);
                        }

                        @Override
                        protected void onSuccess(List<KdFileInfo> data) {
                            forwardDialog.dismiss();

                            // A null or empty upload result is reported like a network failure,
                            // and the send button is re-enabled for another try.
                            if (data == null || data.isEmpty()) {
                                ToastUtils.showToast(context, context.getString(R.string.file_send_fail));
                                forwardDialog.dismiss();
                                sendView.setEnabled(true);
                                return;
                            }

                            List<SendMessageItem> messages = new ArrayList<>();
                            // fromFileForShare can return null; such files are dropped, so
                            // messages may hold fewer items than data.
                            for (KdFileInfo kdFileInfo : data) {
                                lastFileItem = SendMessageItem.fromFileForShare(kdFileInfo);
                                if (null != lastFileItem) {
                                    messages.add(lastFileItem);
                                }
                            }

                            // send to selected targets
                            ForwardShareSender sender = new ForwardShareSender();
                            sender.setToChat(intent.getBooleanExtra("toChat", false));
                            sender.setContext(activity);
                            List<ForwardTarget> targets = new ArrayList<>();
                            // The target is rebuilt the same way as forwardTargets, so a fake
                            // group is again sent to as a person.
                            if (group.isFake) {
                                PersonDetail person = new PersonDetail();
                                person.id = group.groupId;
                                person.name = group.groupName;
                                person.photoUrl = group.headerUrl;
                                targets.add(person);
                            } else {
                                targets.add(group);
                            }
                            sender.setTargets(targets);
                            sender.setMessages(messages, "");
                            // The text typed in the dialog is attached as a leave message
                            // alongside the uploaded files.
                            sender.setLeaveMessage(content);
                            sender.send();

                            // finish activity
                            MelvenixApplication.getContext().sendBroadcast(new Intent("please_finish_yourself"));
                            ContextUtils.getContext().sendBroadcast(new Intent("finish_thirstIntent_to_personcontactivity"));
                        }

                        @Override
                        protected void onFail(NetworkException error) {
                            ToastUtils.showToast(context, context.getString(R.string.file_send_fail));
                            forwardDialog.dismiss();
                            sendView.setEnabled(true);
                        }
                    });

                    // Progress is posted with runOnUiThread because a ProgressBar may only be
                    // changed on the UI thread.
                    sendShareLocalFileRequest.setProgressListener(new NetworkRequest.RequestProgressListener() {
                        @Override
                        public void onProgress(final int progress) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                    });
                    sendShareLocalFileRequest.setFilePaths(filePaths);
                    taskId = NetworkManager.getInstance().submit(sendShareLocalFileRequest);
                }
            });

            // when dialog dismiss, cancel the sending task.
            forwardDialog.setForwardDismissListener(new ForwardDialog.OnForwardDismissListener() {
                @Override
                public void dismiss() {
                    // Cancels whatever task id was last stored; the long id from submit is cast to
                    // int here.
                    NetworkManager.getInstance().cancel((int) taskId);
                }
            });
        }
    }

    @Override
    public ArrayList<Object> getShareObjects() {
        // Returns the live list, so callers see later changes made by prepareShareData.
        return shareObjects;
    }

    /**
     * Only Uri entries are tested; ShareImageBean and other objects pass. The test is a plain
     * suffix match, so "a.PNG" and "a.gif" pass but "a.jpeg" makes the result false. An empty or
     * null list gives false.
     */
    private boolean areAllImages() {
        if (shareObjects == null || shareObjects.isEmpty()) {
            return false;
        }

        String filePath = null;
        for (int i = 0; i < shareObjects.size(); i++) {
            final Object object = shareObjects.get(i);
            if (object instanceof Uri) {
                filePath = FileUriResolver.getRealPath(context, object.toString());
                if (filePath.toLowerCase().endsWith("png")
                        || filePath.toLowerCase().endsWith("jpg")
                        || filePath.toLowerCase().endsWith("gif")) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 如果第一个待转发对象不是图片文件（且intent类型不是图片），则标记为按文件发送
     */
    private void updateSendAsFile(String intentType) {
        // Only the first object decides; later objects never change the flag.
        if (shareObjects == null || shareObjects.isEmpty()) {
            return;
        }

        String filepath = null;
        final Object firstObject = shareObjects.get(0);
        if (firstObject instanceof Uri) {
            filepath = FileUriResolver.getRealPath(context, firstObject.toString());
            if (!(filepath.toLowerCase().endsWith("png")
                    || filepath.toLowerCase().endsWith("jpg")
                    || filepath.toLowerCase().endsWith("gif")
                    || (null != intentType && intentType.contains("image/")))) {
                sendAsFile = true;
            }
        }
    }

    @Override
    public void prepareShareData() {
        // If the constructor already supplied share objects, nothing is parsed and sendAsFile
        // keeps its false default.
        if (shareObjects != null && shareObjects.size() > 0) {
            return;
        } else {
            sendAsFile = true;
        }

        String filePath = null;
        if (intent != null && intent.getAction() != null) {
            // A sender that puts the Uri only in getData, with no extras, has it copied into
            // EXTRA_STREAM so the lookups below find it.
            if (intent.getType() != null && intent.getExtras() == null) {
                if (null != intent.getData()) {
                    intent.putExtra(Intent.EXTRA_STREAM, intent.getData());
                }
            }

            // At this point the list is either null or empty, so clearing it only resets an empty
            // list.
            if (shareObjects != null) {
                shareObjects.clear();
            } else
                shareObjects = new ArrayList<Object>();

            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                Object fileObj;
                ArrayList<Parcelable> fileObjs = intent.getExtras().getParcelableArrayList(Intent.EXTRA_STREAM);
                if ((fileObjs != null) && (!fileObjs.isEmpty())) {
                    // Example: 10 streams exceed maxFileCount, so the user sees a toast and the
                    // activity closes before any path is resolved.
                    if (fileObjs.size() > maxFileCount) {
                        ToastUtils.showToast(activity, ContextUtils.getString2(R.string.personcontact_select_choose_less_9file));
                        finishActivityDelayed();
                        return;
                    }
                    for (int j = 0; j < fileObjs.size(); j++) {
                        fileObj = fileObjs.get(j);

                        filePath = FileUriResolver.resolveFilePath(context, ((Uri) fileObj).toString(), CommonConstants.LOCAL_FILE_DIR);
                        // A single file inside the app's own data directory aborts the whole
                        // multi-share.
                        if (!TextUtils.isEmpty(filePath) && isInAppDataDir(filePath)) {
                            ToastUtils.showToast(activity, ContextUtils.getString2(R.string.personcontact_select_unsupport_file_format));
                            finishActivityDelayed();
                            return;
                        }
                        // Image paths are wrapped as ShareImageBean. Empty paths and non-images
                        // keep the original Parcelable Uri.
                        if (!TextUtils.isEmpty(filePath) && (filePath.toLowerCase().endsWith("png")
                                || filePath.toLowerCase().endsWith("jpg") || filePath.toLowerCase().endsWith("gif"))) {
                            shareObjects.add(new ShareImageBean(filePath));
                        } else {
                            shareObjects.add(fileObjs.get(j));
                        }
                    }
                }

                // Multiple sharing accepts images only, so any non-image Uri aborts. An empty
                // stream list also ends here, because areAllImages returns false for an empty
                // list.
                if (!areAllImages()) {
                    ToastUtils.showToast(activity, ContextUtils.getString2(R.string.personcontact_select_unsupport_file_format));
                    finishActivityDelayed();
                    return;
                }
            } else {
                // Fallback order: the stream Uri first, then the shared text string, then the
                // intent data.
                Object sharedObject = intent.getExtras().getParcelable(Intent.EXTRA_STREAM);
                if (sharedObject == null)
                    sharedObject = intent.getExtras().getString(Intent.EXTRA_TEXT);

                if (sharedObject == null)
                    sharedObject = intent.getData();

                if (null != sharedObject) {
                    if (sharedObject instanceof Uri) {
                        filePath = FileUriResolver.resolveFilePath(context, sharedObject.toString(), CommonConstants.LOCAL_FILE_DIR);
                        // A Uri that resolves to no path is rejected the same way as an
                        // app-private file.
                        if (TextUtils.isEmpty(filePath) || isInAppDataDir(filePath)) {
                            ToastUtils.showToast(activity, ContextUtils.getString2(R.string.personcontact_select_unsupport_file_format));
                            finishActivityDelayed();
                            return;
                        }
                        File file = new File(filePath);
                        if (!file.exists()) {
                            ToastUtils.showToast(activity, ContextUtils.getString2(R.string.personcontact_select_unsupport_file_format));
                            finishActivityDelayed();
                            return;
                        }

                        // A zero-length file gets its own error message rather than the
                        // unsupported-format one.
                        if (file.length() == 0) {
                            ToastUtils.showToast(activity, ContextUtils.getString2(R.string.share_file_error));
                            finishActivityDelayed();
                            return;
                        }

                        if (filePath.toLowerCase().endsWith("png") || filePath.toLowerCase().endsWith("jpg") || filePath.toLowerCase().endsWith("gif")) {
                            ShareImageBean imageShareBean = new ShareImageBean(filePath);
                            shareObjects.add(imageShareBean);
                        } else {
                            // A non-image is stored as a file Uri built from the resolved path,
                            // not as the sender's original Uri.
                            shareObjects.add(Uri.parse("file://" + filePath));
                        }
                    } else {
                        // Non-Uri objects, such as the EXTRA_TEXT string, are stored as they are.
                        shareObjects.add(sharedObject);
                    }
                }
                if (shareObjects == null || shareObjects.isEmpty()) {
                    ToastUtils.showToast(activity, ContextUtils.getString2(R.string.personcontact_select_unsupport_file_format));
                    finishActivityDelayed();
                    return;
                }
                updateSendAsFile(intent.getType());
            }
        }

        if (shareObjects != null && shareObjects.size() > 0) {
            // Reaching here requires a bound view, because it is dereferenced without a null
            // check.
            view.setShareMode(true);

            // Items are built with an empty group id here; forwardToGroup rebuilds them for the
            // chosen group.
            final List<SendMessageItem> messageItems = MessageItemBuilder.buildSendItems(shareObjects, "");
            this.intent.putExtra("BundleShareManyMsgAlone", (Serializable) messageItems);
            this.intent.putExtra("intent_sendlocalfile", true);
            this.intent.putExtra("intent_sendlocalfile_object", shareObjects);
            // setFlags(0) clears every flag that the incoming intent carried.
            this.intent.setFlags(0);
        }
    }

    @Override
    public void bindView(SelectionListener view) {
        this.view = view;
    }

    @Override
    public void forwardToGroup(Group group, int code) {
        // A null group is ignored, and no dialog is shown.
        if (group == null)
            return;

        if (!sendAsFile) {

            if (shareObjects != null && shareObjects.size() > 0) {
                // Items are rebuilt with the chosen group's id and put on a fresh intent, so the
                // share intent itself is left unchanged.
                List<SendMessageItem> messageItems = MessageItemBuilder.buildSendItems(shareObjects, group.groupId);
                Intent forwardIntent = new Intent();
                forwardIntent.putExtra("BundleShareManyMsgAlone", (Serializable) messageItems);
                forwardIntent.putExtra("toChat", forwardIntent.getBooleanExtra("toChat", false));

                List<ForwardTarget> targets = new ArrayList<>();
                // For a fake group, each item is addressed to a user through toUserId, and its
                // group id is cleared.
                if (group.isFake) {
                    for (SendMessageItem item : messageItems) {
                        item.groupId = null;
                        item.toUserId = group.groupId;
                    }

                    PersonDetail person = new PersonDetail();
                    person.id = group.groupId;
                    person.name = group.groupName;
                    person.photoUrl = group.headerUrl;
                    targets.add(person);
                } else {
                    targets.add(group);
                }
                ForwardDialog forwardDialog = ForwardHelper.showForwardDialog(activity, targets, forwardIntent, code);
                forwardDialogRef = new WeakReference<>(forwardDialog);
            }
        } else {
            // Upload path: the dialog is shown first, and the files are only uploaded after the
            // user confirms.
            sendSharedFilesToGroup("", "", group, code);
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {
        // A cleared or hidden dialog means the new intent is dropped without any other handling.
        if (forwardDialogRef != null && forwardDialogRef.get() != null) {
            ForwardDialog forwardDialog = forwardDialogRef.get();
            if (forwardDialog.isShowing()) {
                forwardDialog.onNewIntent(intent);
            }
        }
    }
}
