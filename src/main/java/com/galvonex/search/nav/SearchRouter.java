package com.galvonex.search.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.zennonia.yzj.R;
import com.galvonex.framework.router.Router;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.entity.SearchInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRouter {

    /**
     * searchInfo and its message must be non-null because message.paramJson is read first; an
     * empty paramJson is logged and the method returns without navigating.
     */
    public static void openFilePreview(@NonNull Context context, SearchInfo searchInfo) {
        String filePreviewStr = searchInfo.message.paramJson;
        if (StringUtils2.isEmpty(filePreviewStr)) {
            Log.e("asos", "routeToFilePreview paramJson is null!!!");
            return;
        }
        KdFileInfo previewFile = new KdFileInfo();
        // Missing keys fall back to the org.json defaults ("", 0, false); if paramJson is not
        // valid JSON the stack trace is printed and the preview still opens with only the fields
        // set below.
        try {
            JSONObject jsonObject = new JSONObject(filePreviewStr);
            previewFile.setFileId(jsonObject.optString("file_id"));
            previewFile.setFileName(jsonObject.optString("name"));
            previewFile.setFileLength(jsonObject.optLong("size"));
            previewFile.setUploadDate(jsonObject.optString("uploadDate"));
            previewFile.setFileExt(jsonObject.optString("ext"));
            previewFile.setEncrypted(jsonObject.optBoolean("isEncrypted"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        previewFile.setGroupId(searchInfo.message.groupId);

        // Falls back to the result's group only when the message's groupId is null, not when it is
        // empty.
        if (previewFile.getGroupId() == null && searchInfo.group != null) {
            previewFile.setGroupId(searchInfo.group.groupId);
        }

        //微盘预览
        if (searchInfo.searchType == SearchInfo.SEARCHTYPE_WEB_YUN_FILE && searchInfo.yunFile != null) {

            // For SEARCHTYPE_WEB_YUN_FILE results with a yunFile, the fileId read from JSON is
            // cleared, the yun file id moves to tpFileId, a nonzero only_read makes the file
            // read-only, and the current user becomes the owner.
            previewFile.setYunFile(searchInfo.yunFile);

            previewFile.setDownloadUrl(searchInfo.yunFile.getDownload_url());

            previewFile.setFileOnlyRead(
                    (searchInfo.yunFile.getOnly_read() != 0));

            previewFile.setFileId(null);

            previewFile.setTpFileId(searchInfo.yunFile.getFile_id());

            previewFile.setMd5(searchInfo.yunFile.getFile_md5());

            previewFile.setOwnerId(Me.get().getUserId());

        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("previewfile", previewFile);

        // Only SEARCHTYPE_WEB_FILE results pass the message id and the result's person to the
        // preview screen.
        if (searchInfo.searchType == SearchInfo.SEARCHTYPE_WEB_FILE) {
            previewFile.setMsgId(searchInfo.message.msgId);

            bundle.putSerializable("filefromdetail", searchInfo.person);
        }
        bundle.putString("fromwherekey", "fromwheremsgvalue");
        // This extra is true only when msgType is exactly 15, and it is set apart from the
        // isEncrypted value read from paramJson.
        bundle.putBoolean("Extra_File_Is_Encrypted", 15 == searchInfo.message.msgType);
        Router.build(context, "cloudhub://file/preview").withExtras(bundle).navigate();
        // The animation is applied only when context is an Activity; with any other context the
        // navigation still happens, just without it.
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }

    public static void openGroupSearch(@NonNull Context context, @NonNull String groupId,
                                       @Nullable String searchWord, @Nullable String groupName, boolean fromChatDoubleAction) {
        // searchWord is passed under the "senderId" key, and an empty searchWord or groupName is
        // left out of the Bundle rather than stored as empty.
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        if(!TextUtils.isEmpty(searchWord)){
            args.putString("senderId", searchWord);
        }
        if(!TextUtils.isEmpty(groupName)) {
            args.putString("name", groupName);
        }
        args.putBoolean("IS_FROM_CHAT_DOUBLE_ACTION", fromChatDoubleAction);
        Router.build(context, "cloudhub://search/ingroup").withExtras(args).navigate();
    }

    /** The group's files, titled groupName (the files screen's title, "extra_user_name"). */
    public static void openGroupFiles(@NonNull Context context, String groupId, String groupName) {
        Bundle args = new Bundle();
        args.putString("extra_groupid", groupId);
        args.putString("extra_user_name", groupName);
        args.putInt("tab_position", 1);
        Router.build(context, "cloudhub://chatFiles").withExtras(args).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }

    private static void openNewMessage(Context context, Group group, String managerId) {
        // Without a managerId, the first participant's id is used. When the group has no
        // participants cached, they are loaded through the presenter on the calling thread and
        // kept on group. If none are found, PublicId gets the empty managerId as passed.
        if (TextUtils.isEmpty(managerId)) {
            if (group.paticipant == null || group.paticipant.size() == 0) {
                group.paticipant = SearchPresenterHolder.getPresenter().loadPaticipant(group.groupId);
                if (group.paticipant != null && group.paticipant.size() > 0) {
                    managerId = group.paticipant.get(0).id;
                }
            } else {
                managerId = group.paticipant.get(0).id;
            }
        }
        Bundle args = new Bundle();
        // ShowType is fixed at 3, and the whole Group is passed as a Serializable.
        args.putInt("ShowType", 3);
        args.putString("PublicId", managerId);
        args.putString("GroupName", group.groupName);
        args.putSerializable("CurrentGroup", group);

        Router.build(context, "cloudhub://new/message").withExtras(args).navigate();
    }

    public static void openPersonChat(@NonNull Context context, PersonDetail person) {
        // A null person or an empty id makes this a no-op.
        if (person == null || TextUtils.isEmpty(person.id)) {
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putSerializable("header", person);
        bundle.putString("userId", person.id);
        bundle.putString("title", person.name);
        bundle.putString("defaultPhone", person.defaultPhone);

        // FLAG_ACTIVITY_CLEAR_TOP brings a chat activity already in the task to the front and
        // closes the activities above it, instead of stacking another one.
        Router.build(context, "cloudhub://chat/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }


    }

    public static void openPortalDetail(@NonNull Context context, PortalModel portal) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("portal", portal);
        Router.build(context, "cloudhub://app/detail").withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }

    public static void openWebPage(@NonNull Context context, String url, String title,
                                   boolean showMenu, boolean postClose) {
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", url);
        bundle.putString("titleName", title);
        bundle.putBoolean("extra_post_close_event", postClose);
        bundle.putBoolean("should_show_menu", showMenu);
        Router.build(context, "cloudhub://web/new").withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }

    public static void openGroupChat(@NonNull Context context, Group group) {
        if (group == null || TextUtils.isEmpty(group.groupId)) {
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putString("groupId", group.groupId);
        bundle.putInt("groupUnreadCount", group.unreadCount);
        bundle.putSerializable("header", group);
        bundle.putString("title", group.groupName);

        // For public accounts, userId is added only when there is exactly one participant: one
        // participant gives its id and two give none. Missing participants are loaded on the
        // calling thread and stored on group first.
        if (group.isPublicAccount()) {
            if (group.paticipant == null || group.paticipant.size() == 0) {
                group.paticipant = SearchPresenterHolder.getPresenter().loadPaticipant(group.groupId);
                if (group.paticipant != null && group.paticipant.size() == 1) {
                    bundle.putString("userId", group.paticipant.get(0).id);
                }
            } else if (group.paticipant.size() == 1) {
                bundle.putString("userId", group.paticipant.get(0).id);
            }
        }

        Router.build(context, "cloudhub://chat/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }

    public static void openPersonDetail(@NonNull Context context, PersonDetail person) {
        // Ids starting with "XT-" or "EXT_", and persons with a negative hasOpened, return without
        // opening anything.
        if (person == null || TextUtils.isEmpty(person.id)
                || person.id.startsWith("XT-") || person.id.startsWith("EXT_")) {
            return;
        }

        if (person.hasOpened < 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("header", person);
        bundle.putString("userId", person.id);
        Router.build(context, "cloudhub://person/detail").withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }

        // Both events are tracked only when the detail screen was requested, after the early
        // returns.
        EventTracker.track("contact_personinfo");
        EventTracker.track("contact_total");

    }

    public static void openSearchMain(@NonNull Context context, boolean fromMessage, boolean fromColleague) {
        Bundle args = new Bundle();
        args.putBoolean("search_from_message", fromMessage);
        args.putBoolean("search_from_colleague", fromColleague);
        // Like openGroupSearch, this opens without the slide-in animation.
        Router.build(context, "cloudhub://search/main").withExtras(args).navigate();
    }

    @SuppressLint("CheckResult")
    public static void openGroupEntry(@NonNull Context context, Group group) {
        if(group == null || TextUtils.isEmpty(group.groupId)) {
            return;
        }
        // Participants are loaded on an IO thread and only the first is emitted; a null or empty
        // list completes without emitting, so nothing opens.
        Observable.create(new ObservableOnSubscribe<PersonDetail>() {
            @Override
            public void subscribe(ObservableEmitter<PersonDetail> e) {
                List<PersonDetail> personList = SearchPresenterHolder.getPresenter().loadPaticipant(group.groupId);
                if(personList != null && !personList.isEmpty()) {
                    e.onNext(personList.get(0));
                } else {
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PersonDetail>() {
            public void onPersonLoaded(PersonDetail person) {
                // This runs on the main thread. A first participant with manager 1 leads to the
                // new-message screen with that person's id; otherwise the group chat opens. The
                // loaded list is not stored on group, so openGroupChat may load it again for a
                // public account.
                if(person.manager == 1) {
                    openNewMessage(context, group, person.id);
                } else {
                    openGroupChat(context, group);
                }
            }

            @Override
            public void accept(PersonDetail personDetail) throws Exception {
                onPersonLoaded(personDetail);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            // An error from the lookup means no screen opens and nothing is logged.
            public void handleError(Throwable throwable) {
                // ignore error
            }
        });
    }

    public static void openChatMessage(@NonNull Context context,
                                       @NonNull String groupId,
                                       @NonNull String msgId,
                                       @Nullable String msgSendTime) {

        // groupId is required, while msgId and msgSendTime are added only when non-empty; the chat
        // route and flag are the same as in openGroupChat.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        if (!TextUtils.isEmpty(msgId)) {
            bundle.putString("msgId", msgId);
        }
        if (!TextUtils.isEmpty(msgSendTime)) {
            bundle.putString("msgSendTime", msgSendTime);
        }

        Router.build(context, "cloudhub://chat/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }

    }

    public static void openMyTeam(@NonNull Context context, boolean needRefresh) {
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_MYCOMPANY_IFNEEDREFRESH", needRefresh);
        // BUNDLE_MYCOMPANY_FROMMe is always false from this entry point.
        args.putBoolean("BUNDLE_MYCOMPANY_FROMMe", false);
        Router.build(context, "cloudhub://team/mine").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withExtras(args).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }

    public static void openWebPageWithTitle(@NonNull Context context, String url, String title) {
        // Unlike openWebPage, the menu and post-close extras are absent from this Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", url);
        bundle.putString("titleName", title);
        Router.build(context, "cloudhub://web/new").withExtras(bundle).navigate();
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.left_to_right_in, R.anim.hold);
        }
    }
}
