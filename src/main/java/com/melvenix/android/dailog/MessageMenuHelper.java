/*
 * Builds and shows the long-press popup menu for one chat message, choosing which actions appear
 * from the message, its group and the host activity, and giving each action a click handler.
 * Callers set the message, and optionally the group, index and TextView, through the setters, then
 * call one of the show methods. Each show method clears the shared item list, fills it through
 * createMenuItem, hands it to the single MessagePopupDialog and sets a dismiss listener. Many
 * actions call ChatActivity methods, so those parts do nothing when the host activity is of
 * another type. A static helper sorts outgoing messages by send time.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.android.ui.model.TagViewModel;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.VoicePlayer;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.melvenix.android.util.report.InviteReporter;
import com.galvonex.camera.ui.activity.CompleteVideoActivity;
import com.galvonex.im.chat.TranslationManager;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.helper.LinkTextParser;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.message.FavoriteHelper;
import com.galvonex.ui.fragment.MessageToScheduleDialogFragment;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the context for one menu at a time: the setters store the message, group, list index and
 * text view that the click handlers read when they run, so changing them while a menu is open
 * changes what its actions act on.
 */
public class MessageMenuHelper {
    /**
     * Rebuilt from scratch by each show method; the same list object is passed to the popup every
     * time.
     */
    protected List<ShareDialog.ShareItem> itemList = new ArrayList<ShareDialog.ShareItem>();
    /**
     * One popup per helper, created in the constructor and reused for every show; each dismiss
     * listener calls reset on it.
     */
    MessagePopupDialog menu;

    /**
     * Host activity; handlers that call ChatActivity methods check its type first and skip that
     * call otherwise.
     */
    private Activity mAct;
    /**
     * Message the menu acts on; handlers read this field at click time, not when the item is
     * built.
     */
    private RecMessageItem message;
    /**
     * Optional; with null, the move-file, collection and multi-select items are never added, and
     * the withdraw check treats the group clause as passed.
     */
    private Group group;
    /**
     * List position of the message, set by setIndex; only the relay handler passes it on.
     */
    private int index;
    /**
     * Message text view whose movement method is cleared while a copy item is offered and set back
     * to LinkMovementMethod when the menu is dismissed or an action runs; may stay null, in which
     * case those steps are skipped.
     */
    private TextView textView;

    /**
     * Creates the popup bound to the given activity; a message must still be set before any show
     * method displays anything.
     */
    public MessageMenuHelper(Activity ac) {
        mAct = ac;
        menu = new MessagePopupDialog(mAct);
    }

    /**
     * Sorts the given list in place, smallest sendTime first as decided by sendTime's compareTo,
     * and returns that same list object.
     */
    public static List<SendMessageItem> sortBySendTime(List<SendMessageItem> list) {
        // An empty list returns null rather than the empty list, so callers must check for null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        Collections.sort(list, new Comparator<SendMessageItem>() {

            @Override
            public int compare(SendMessageItem lhs,
                               SendMessageItem rhs) {
                return lhs.sendTime.compareTo(rhs.sendTime);
            }
        });
        return list;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * The show methods return without showing anything while this is null.
     */
    public void setMessage(RecMessageItem message) {
        this.message = message;
    }

    /**
     * 判断当前群是否属于封禁
     *
     * @return false不能发言 true可以发言
     */
    private boolean isMessageAllowed(RecMessageItem message) {
        // A banned group blocks the action unless the current user is its manager; with no group
        // this check passes.
        if (group != null && group.isGroupBanned() && !group.isGroupManagerIsMe()) {
            return false;
        }
        // Senders whose id ends with ConfigHelper.APP_ID are looked up in the local person cache;
        // other senders, or a null message, go straight to true.
        if (message != null && !TextUtils.isEmpty(message.fromUserId) && message.fromUserId.endsWith(ConfigHelper.APP_ID)) {
            PersonDetail personDetail = Cache.getPersonByWbUserId(message.fromUserId);
            // Example: a sender id ending with the app id whose cached person is absent or has an
            // empty name yields false, which hides the reply item.
            if (personDetail == null || TextUtils.isEmpty(personDetail.name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the full long-press menu for the current message. Items are appended in a fixed order
     * that becomes their order on screen; delete is present in both branches, and the multi-select
     * item, when added, comes last.
     */
    public void showMessageMenu(View anchor) {
        if (message == null)
            return;
        // Clearing first keeps items from an earlier show out of this one.
        itemList.clear();
        // Example: a message with direction 1 and status 5 gets a menu holding only the delete
        // item, and none of the checks in the else branch run.
        if (message.direction == 1 && message.status == 5) {
            ShareDialog.ShareItem item = createMenuItem(R.string.longclick_menu_delete);
            itemList.add(item);
        } else {
            ShareDialog.ShareItem item;
            // Video messages get the item whose handler opens CompleteVideoActivity for the video
            // file.
            if (message.isVideoMsg()) {
                item = createMenuItem(R.string.longclick_close_sound_play);
                itemList.add(item);
            }
            // Voice-to-text appears whenever MessageUtils allows it for this message.
            if (MessageUtils.isShowVoiceTrans(message)) {
                item = createMenuItem(R.string.voice_trans_text);
                itemList.add(item);
            }
            // Copy is offered for msgType 2 or for voice messages MessageUtils allows copying;
            // offering it also clears the text view's movement method, which stays cleared until
            // the menu is dismissed or an action runs.
            if (message.msgType == 2 || MessageUtils.isVoiceCanCopy(message)) {
                item = createMenuItem(R.string.longclick_menu_copy);
                itemList.add(item);
                if (textView != null) {
                    textView.setMovementMethod(null);
                }
            }
            // 如果属于互动聊天中，且原创表情，且没有收藏过，则显示收藏表情
            if (mAct instanceof ChatActivity
                    && ((ChatActivity) mAct).isChatNormal()
                    && MessageUtils.isOriginalEmoji(message)
                    && !new EmotionEditModel().isCollected(new FileMsgEntity(message).fileId)) {
                // The collected check uses the fileId that FileMsgEntity reads from this message,
                // so an emotion already collected is not offered again.
                item = createMenuItem(R.string.longclick_menu_collect_emotion);
                itemList.add(item);
            }
            // Reply needs a normal chat in ChatActivity, a message MessageUtils lets reply,
            // isLeftShow() true and isMessageAllowed passing; any one failing hides it.
            if (mAct instanceof ChatActivity
                    && ((ChatActivity) mAct).isChatNormal()
                    && MessageUtils.isSupportReply(message) && message.isLeftShow()
                    && isMessageAllowed(message)) {
                item = createMenuItem(R.string.longclick_menu_reply);
                itemList.add(item);
            }

            // The cloud-disk item is added here or after relay depending on isLeftShow(), so it
            // sits before relay when isLeftShow() is true and after it otherwise; only one of the
            // two blocks can run.
            if (message.isLeftShow() && message.isShowCloudDisk()) {
                item = createMenuItem(R.string.longclick_menu_cloud_disk);
                itemList.add(item);
            }
            // Relay needs both the activity's canRelay check and MessageUtils.ifCanRelay.
            if (mAct instanceof ChatActivity
                    && ((ChatActivity) mAct).canRelay(message) && MessageUtils.ifCanRelay(message)) {
                item = createMenuItem(R.string.longclick_menu_relay);
                itemList.add(item);
            }
            if (!message.isLeftShow() && message.isShowCloudDisk()) {
                item = createMenuItem(R.string.longclick_menu_cloud_disk);
                itemList.add(item);
            }
            // Move file requires a group that is not a public account and either the current user
            // managing it or isLeftShow() false.
            if (group != null && !group.isPublicAccount() && MessageUtils.isCanMoveFile(message)
                    && (group.isGroupManagerIsMe() || !message.isLeftShow())) {
                item = createMenuItem(R.string.longclick_menu_move_file);
                itemList.add(item);
            }
            // Work plan is added whenever MessageUtils allows it, whatever the host activity,
            // though its handler only opens the dialog in a ChatActivity.
            if (MessageUtils.isShowWorkPlan(message)) {
                item = createMenuItem(R.string.longclick_menu_work_plan);
                itemList.add(item);
            }

            // 自己发出的消息或者是管理者才能撤回消息，且消息需满足可撤回的时限
            if (mAct instanceof ChatActivity && ((ChatActivity) mAct).isChatNormal()) {
                // Example: with isLeftShow() false, the message accepted by ifMsgCanWithdraw for
                // the configured timeout, and the group banned but managed by the current user,
                // the third clause holds and withdraw is shown; with no group that clause is true
                // outright.
                if ((!message.isLeftShow() || (group != null && group.isGroupManagerIsMe()))
                        && MessageUtils.ifMsgCanWithdraw(message, ConfigHelper.getConfiguredTimeout())
                        && (group == null || !group.isGroupBanned() || (group.isGroupBanned() && group.isGroupManagerIsMe()))) {
                    item = createMenuItem(R.string.longclick_menu_withdraw);
                    itemList.add(item);
                }
            }
            // The two translate items exclude each other: translationState 2 gives the hide item,
            // any other value gives translate, both only for msgType 2.
            if (message.msgType == 2 && message.translationState != 2) {
                itemList.add(createMenuItem(R.string.longclick_menu_translate));
            }
            if (message.msgType == 2 && message.translationState == 2) {
                itemList.add(createMenuItem(R.string.longclick_menu_hide_translate));
            }
            // Collection needs a group here, even though its handler does not read group.
            if (group != null && MessageUtils.isCanCollection(message)) {
                item = createMenuItem(R.string.longclick_menu_collection);
                itemList.add(item);
            }
            // Sharing needs both the activity's canShare check, called with an empty string, and
            // MessageUtils.ifCanShare.
            if (mAct instanceof ChatActivity && ((ChatActivity) mAct).canShare("")) {
                if (MessageUtils.ifCanShare(message)) {
                    item = createMenuItem(R.string.longclick_menu_sharetostatus);
                    itemList.add(item);
                }
            }

            // Delete is added unconditionally in this branch as well.
            item = createMenuItem(R.string.longclick_menu_delete);
            itemList.add(item);
            // The multi-select item is skipped while the chat is already in multi-select mode or
            // when the message can't be merged for this group type.
            if (group != null && message.isCanMerge(group.groupType) && mAct instanceof ChatActivity && !((ChatActivity) mAct).isMultiSelectMode()) {
                item = createMenuItem(R.string.longclick_menu_more);
                itemList.add(item);
            }
        }

        // The dismiss listener is set after show, on each call.
        menu.show(anchor, itemList);
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Setting LinkMovementMethod back makes links in the text view clickable again
                // after the copy item cleared it; menu.reset() then runs on the shared popup.
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                menu.reset();
            }
        });

    }

    /**
     * Shows a menu with only the work-plan item, using the same null check and dismiss handling as
     * the full menu.
     */
    public void showWorkPlanMenu(View anchor) {
        if (message == null)
            return;
        itemList.clear();
        ShareDialog.ShareItem item = createMenuItem(R.string.longclick_menu_work_plan);
        itemList.add(item);
        menu.show(anchor, itemList);
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                menu.reset();
            }
        });
    }

    /**
     * Shows a menu with only the delete item, using the same null check and dismiss handling as
     * the full menu.
     */
    public void showDeleteMenu(View anchor) {
        if (message == null)
            return;
        itemList.clear();
        ShareDialog.ShareItem item = createMenuItem(R.string.longclick_menu_delete);
        itemList.add(item);
        menu.show(anchor, itemList);
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                menu.reset();
            }
        });
    }

    /**
     * Maps a label resource to a ShareItem with its icon and click handler. Labels the switch does
     * not handle return an item carrying only the title, with no icon or listener. Handlers read
     * message, group, index and textView when clicked, not when built.
     */
    private ShareDialog.ShareItem createMenuItem(int labelRec) {
        ShareDialog.ShareItem item = new ShareDialog.ShareItem();
        OnClickListener clickListener = null;
        item.titleRes = labelRec;
        // Runs for every item built, so one menu calls VoicePlayer.stop() once per item; when it
        // returns true in a ChatActivity the chat list is told its data changed.
        if (VoicePlayer.stop() && mAct instanceof ChatActivity) {
            ((ChatActivity) mAct).notifyDataSetChanged();
        }
        switch (labelRec) {
            case R.string.longclick_menu_delete:
                item.iconRes = R.drawable.message_popup_delete;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Link clicks are restored before the action; most handlers below repeat
                        // this step.
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).deleteMessage(message);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_reply:
                item.iconRes = R.drawable.message_popup_reply;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).replyMessage(message);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_resend:
                item.iconRes = R.drawable.message_popup_reply;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).resendMessage(message);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            // This handler only restores the text view and closes the menu.
            case R.string.longclick_menu_shareto:
                item.iconRes = R.drawable.message_popup_share;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_copy:
                item.iconRes = R.drawable.message_popup_copy;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {

                            // textToCopy stays null for any other message, and copyText is then
                            // called with null.
                            String textToCopy = null;
                            if (message.msgType == 2) {
                                textToCopy = MessageUtils.getMsgContentForShowing(message);
                            } else if (MessageUtils.isVoiceCanCopy(message)) {
                                VoiceMsgEntity entity = new VoiceMsgEntity(message);
                                textToCopy = entity.recognizedText;
                            }
                            // Link markup is stripped only from non-empty text, so an empty string
                            // is passed on unchanged.
                            if (!TextUtils.isEmpty(textToCopy)) {
                                textToCopy = LinkTextParser.stripLinkMarkup(textToCopy);
                            }
                            ((ChatActivity) mAct).copyText(textToCopy);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_relay:
                item.iconRes = R.drawable.message_popup_forward;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // The flag is true only when a group is set and isExtGroup() returns
                        // false; with no group it is false.
                        boolean flag = group == null ? false : !group.isExtGroup();
                        AppNavigator.forwardRecordTo(mAct, message, index, group, flag);
                        EventTracker.trackEvent("msg_forward");
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_sharetostatus:
                item.iconRes = R.drawable.message_popup_share;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // Sharing passes 0 where relay passes the stored index.
                        if (message != null) {
                            AppNavigator.forwardRecord(mAct, message, 0, group);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_relaytotask:
                item.iconRes = R.drawable.message_popup_task;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        AppNavigator.forwardToTask(mAct, message);
                        EventTracker.trackEvent("msg_totask");
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_withdraw:
                item.iconRes = R.drawable.message_popup_withdraw;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With isLeftShow() false the message is withdrawn at once; otherwise a
                        // confirmation dialog with the manager-withdraw tip is shown, and
                        // withdrawal and menu dismissal happen only through its withdraw button.
                        if (!message.isLeftShow()) {
                            if (textView != null) {
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                            if (mAct instanceof ChatActivity) {
                                ((ChatActivity) mAct).withdrawMessage(message, false);
                            }
                            menu.dismissMenu();
                        } else {
                            DialogFactory.createDialog(mAct, null,
                                    mAct.getString(R.string.msg_withdraw_by_manager_tip),
                                    mAct.getString(android.R.string.cancel),
                                    null, mAct.getString(R.string.longclick_menu_withdraw),
                                    new ConfirmDialog.DialogClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (textView != null) {
                                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                                            }
                                            if (mAct instanceof ChatActivity) {
                                                ((ChatActivity) mAct).withdrawMessage(message, false);
                                            }
                                            menu.dismissMenu();
                                        }
                                    });


                        }
                    }
                };
                break;
            case R.string.longclick_menu_move_file:
                item.iconRes = R.drawable.message_popup_archive;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).moveFile(message);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_cloud_disk:
                item.iconRes = R.drawable.message_popup_arrangement;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // File details come from a FileMsgEntity built on the message; its size is
                        // a string that is parsed to a long.
                        FileMsgEntity fileEntity = new FileMsgEntity(message);
                        KdFileInfo attachFileInfo = new KdFileInfo();
                        attachFileInfo.setFileId(fileEntity.fileId);
                        attachFileInfo.setFileName(fileEntity.name);
                        attachFileInfo.setFileExt(fileEntity.ext);
                        // Example: size "2048" gives a length of 2048 and an empty size gives 0; a
                        // non-numeric size throws inside the try, the error is dropped and the
                        // length is not set.
                        if (!TextUtils.isEmpty(fileEntity.size)) {
                            try {
                                attachFileInfo.setFileLength(Long.parseLong(fileEntity.size));
                            } catch (Exception e) {
                                //不处理
                            }
                        } else {
                            attachFileInfo.setFileLength(0);
                        }
                        FileUtils2.saveToCloudDisk(attachFileInfo);
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_more:
                // This tracking event fires when the item is built, each time the menu offers it,
                // not when it is clicked.
                EventTracker.trackEvent("msg_more");
                item.iconRes = R.drawable.message_popup_multiselect;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).enterMultiSelect(message);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_mark:
                item.iconRes = R.drawable.message_popup_mark;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).onMarkClicked();
                        }

                        //消息没有groupId时使用当前群的groupId
                        if (TextUtils.isEmpty(message.groupId) && group != null) {
                            // The assignment changes the message object itself, so the filled
                            // groupId stays on it after the menu closes.
                            message.groupId = group.groupId;
                        }
                        TagViewModel.markMessage(mAct, message, false);

                        EventTracker.traceEvent("mark_longpress", "msg");

                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_work_plan:
                item.iconRes = R.drawable.message_popup_arrangement;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attribute map tags the same msg_totask event used by the relaytotask
                        // handler with a source value.
                        Map<String, String> attr = new HashMap<>();
                        attr.put("source", "长按消息");
                        EventTracker.trackEventWithAttributes("msg_totask", attr);
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            // The schedule dialog takes the group's id, or the message's own when
                            // no group is set (a chat opened with a person).
                            MessageToScheduleDialogFragment.newInstanceForChat(group != null ? group.groupId : message.groupId, message.msgId).show(((ChatActivity) mAct).getSupportFragmentManager(), null);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_collect_emotion:
                item.iconRes = R.drawable.message_popup_collect_emotion;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if (mAct instanceof ChatActivity) {
                            ((ChatActivity) mAct).collectEmotion(message);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_collection:
                item.iconRes = R.drawable.message_popup_fav;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // The favorite is reported before the request; the menu closes right away
                        // and onMessageFavorited runs later, only on success.
                        InviteReporter.trackFavorite(message);
                        FavoriteHelper.favoriteMessage(mAct, message, new FavoriteHelper.FavoriteCallback() {
                            @Override
                            public void onSuccess() {
                                if (mAct instanceof ChatActivity) {
                                    ((ChatActivity) mAct).onMessageFavorited();
                                }
                            }
                        });

                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.voice_trans_text:
                item.iconRes = R.drawable.message_popup_voice_transfer;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Shows the recognized text of the voice message; this handler leaves the
                        // text view's movement method as it is.
                        VoiceMsgEntity voiceMsgEntity = new VoiceMsgEntity(message);
                        AppNavigator.showVoiceText(mAct, message.msgId, voiceMsgEntity.recognizedText);
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_close_sound_play:
                item.iconRes = R.drawable.message_popup_mute;
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a KdFileInfo the same way as the cloud-disk handler, here from
                        // VideoMsgEntity, with the same size parsing.
                        VideoMsgEntity msgEntity = new VideoMsgEntity(message);
                        KdFileInfo attachFileInfo = new KdFileInfo();
                        attachFileInfo.setFileId(msgEntity.fileId);
                        attachFileInfo.setFileName(msgEntity.name);
                        attachFileInfo.setFileExt(msgEntity.ext);
                        if (!TextUtils.isEmpty(msgEntity.size)) {
                            try {
                                attachFileInfo.setFileLength(Long.parseLong(msgEntity.size));
                            } catch (Exception e) {
                                //不处理
                            }
                        } else {
                            attachFileInfo.setFileLength(0);
                        }
                        // The download URL is built from the file id with the W280 download type.
                        String pathUrl = YzjRemoteUrlAssembler.buildDownloadUrl(
                                msgEntity.fileId,
                                YzjRemoteUrlAssembler.DownloadType.W280);
                        // msgLen becomes a string by concatenation, e.g. 15 becomes "15", while
                        // size is passed as the raw string.
                        CompleteVideoActivity.start
                                (mAct, attachFileInfo,
                                        "" + msgEntity.msgLen,
                                        msgEntity.size,
                                        pathUrl, true);
                        menu.dismissMenu();
                    }
                };
                break;
            // Translation uses the message's own groupId, not the helper's group, and sends
            // message.content.
            case R.string.longclick_menu_translate:
                item.iconRes = R.drawable.message_popup_copy;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mAct instanceof ChatActivity) {

                            TranslationManager.getInstance().translate(message.groupId, message.msgId, message.content);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            case R.string.longclick_menu_hide_translate:
                item.iconRes = R.drawable.message_popup_copy;
                clickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mAct instanceof ChatActivity) {

                            TranslationManager.getInstance().hideTranslation(message.groupId, message.msgId);
                        }
                        menu.dismissMenu();
                    }
                };
                break;
            // Unhandled labels return here, before any click listener is assigned.
            default:
                return item;
        }
        // Each case above sets a listener before breaking, so every item reaching this line has
        // one.
        item.clickListener = clickListener;
        return item;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Only the relay handler reads this value.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
