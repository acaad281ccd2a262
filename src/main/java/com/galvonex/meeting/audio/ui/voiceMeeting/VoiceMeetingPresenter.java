/*
 * Drives a voice meeting screen. It reads the meeting group from the launching intent, builds a
 * MeetingManager that reports back through this class's listener callbacks, and builds three view
 * helpers that share the same group and presenter. Manager callbacks for joins, person status,
 * kicks, share state, volume and network quality update those helpers and show short tips on one
 * Handler. User actions go out through meetingModel. Shared state includes the latched meetingMode
 * flag, hostMode, and meetingTypeName, which is inserted into every tip and dialog text. The
 * screen closes through finishWithResult, which can reset MeetingCenter, or through exitActivity,
 * which saves meeting info after a short delay.
 */
package com.galvonex.meeting.audio.ui.voiceMeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.activity.DialogActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.viewholder.BaseViewHolder;
import com.melvenix.android.util.AppStateUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.common.AppContextProvider;
import com.galvonex.common.ui.alert.SystemAlertHelper;
import com.galvonex.meeting.audio.model.AudioPersonStatus;
import com.galvonex.meeting.audio.model.VoicePerson;
import com.galvonex.meeting.audio.engine.AudioVolumeInfo;
import com.galvonex.meeting.audio.home.status.RemotePersonStatus;
import com.galvonex.meeting.audio.info.MeetingInfoStore;
import com.galvonex.meeting.audio.model.AgoraModel;
import com.galvonex.meeting.audio.model.MeetingManager;
import com.galvonex.meeting.audio.request.model.AudioEndCtoModel;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.common.flow.MeetingFlowListener;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.permission.OverlayPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceMeetingPresenter extends BaseViewHolder implements MeetingManager.StatusListener,
    MeetingFlowListener {
    /**
     * Last host-speak state applied by setHostMode; kept so a tip is shown only when the state
     * actually flips.
     */
    private boolean hostMode = false;
    /**
     * When true, the next onResume runs exitMeeting and then clears the flag, so the exit happens
     * once.
     */
    private boolean exitAfterResume;
    /**
     * Checks overlay permission before exiting, and lets onActivityResult skip its own request
     * codes.
     */
    private SystemAlertHelper systemAlertHelper = new SystemAlertHelper();
    private VoiceMeetingMemberManager participantsView;
    private ControlView controlView;
    private AgoraTopViewGroup topViewGroup;

    private AgoraVoiceActivity activity;
    private XVoiceGroup voiceGroup;
    /**
     * Word inserted into tip and dialog strings; starts as the meeting label and is switched
     * between meeting and call in onMeetingTypeChanged.
     */
    private String meetingTypeName;
    /**
     * Latches: once shouldUseMeetingMode sets it true, nothing in this class sets it back to
     * false.
     */
    private boolean meetingMode = false;
    private MeetingManager meetingModel;

    /**
     * The group comes from the serialized "xcallgroup" extra and can be null if the extra is
     * absent; startMeetingController and onMeetingTypeChanged check for that. meetingModel is
     * built first, and all three view helpers receive this presenter and the same group object.
     */
    public VoiceMeetingPresenter(AgoraVoiceActivity activity) {
        this.activity = activity;
        voiceGroup = (XVoiceGroup) this.activity
                .getIntent()
                .getSerializableExtra("xcallgroup");
        meetingTypeName = ContextUtils.getString2(R.string.voicetype_meeting);
        meetingModel = new MeetingManager(voiceGroup, this);
        participantsView = new VoiceMeetingMemberManager(this.activity, this, voiceGroup);
        controlView = new ControlView(this.activity, this, voiceGroup);
        topViewGroup = new AgoraTopViewGroup(this.activity, this, voiceGroup);
    }

    private void showTipById(int textId, boolean autoClear) {
        showTip(ContextUtils.getString2(textId), autoClear);
    }

    /**
     * Posted by showTip to blank the tip line after its delay.
     */
    private Runnable clearTipRunnable = new Runnable() {
        @Override
        public void run() {
            topViewGroup.setTipText("");
        }
    };

    /**
     * 显示提示，可在两秒后自动清除
     *
     * @param text 提示显示的文字
     * @param autoClear 是否在两秒后自动清除提示
     */
    private void showTip(String text, boolean autoClear) {
        // Cancels any pending clear so an older tip's timer cannot blank a newer tip. For example,
        // tip A at 0 s and tip B at 1.5 s: without this, A's runnable would clear B at 2 s; with
        // it, B stays until 3.5 s.
        getHandler().removeCallbacks(clearTipRunnable);
        topViewGroup.setTipText(text);
        if (autoClear) {
            getHandler().postDelayed(clearTipRunnable, 2000);
        }
    }

    /**
     * Quits only this user's participation; finishWithResult(false) leaves MeetingCenter and
     * voiceGroup.status untouched.
     */
    private void leaveMeeting() {
        meetingModel.quitMeeting();
        finishWithResult(false);
    }

    /**
     * Runs from refreshIfMeeting when the screen first switches into meeting mode; it forces the
     * label back to the meeting string and applies the creator check to the top view.
     */
    private void refreshMeetingViews() {
        meetingTypeName = ContextUtils.getString2(R.string.voicetype_meeting);
        topViewGroup.setCreatorMode(isCurrentUserCreator());
        controlView.refreshViews();
        participantsView.showCheckinNotInHint();
    }

    private void endMeeting() {
        // The success callback opens the returned short link only when its URL is non-empty,
        // passing the title for both title arguments.
        meetingModel.endMeeting(new MeetingRequestCallback<AudioEndCtoModel>() {
            @Override
            protected void onSuccess(AudioEndCtoModel ctoModel) {
                super.onSuccess(ctoModel);
                if (ctoModel != null && !TextUtils.isEmpty(ctoModel.getShortHandUrl())) {
                    SchemeRouter.openMessageLink(activity,
                            ctoModel.getShortHandUrl(),
                            ctoModel.getShortHandAppId(),
                            ctoModel.getShortHandTitle(),
                            ctoModel.getShortHandTitle(),
                            null);
                }
            }
        });
        // Called right after the request is issued rather than inside the callback, so the screen
        // closes without waiting for the server.
        finishWithResult(true);
    }

    /**
     * Returns true for good once three or more participants are counted. For example, a count of 2
     * returns false and is checked again next time; a count of 3 sets the flag, and it stays true
     * even if the count later drops to 2.
     */
    private boolean shouldUseMeetingMode() {
        if (meetingMode) {
            return true;
        } else {
            meetingMode = participantsView.getTotalCount() >= 3;
            return meetingMode;
        }
    }

    /**
     * Pushes the same mode flag to all three view helpers so they switch layouts together.
     */
    private void refreshModes() {
        boolean isMeetingMode = shouldUseMeetingMode();
        participantsView.initViews(isMeetingMode);
        controlView.setMeetingMode(isMeetingMode);
        topViewGroup.setMeetingMode(isMeetingMode);
    }

    private void openShareFilePicker() {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("titleName", ContextUtils.getString2(R.string.share_file_tile));
        intent.putExtra("wpsShare", true);
        // Request code 1002 is matched in onActivityResult, which reads the chosen file from
        // "extra_share_file".
        activity.startActivityForResult(intent, 1002);
    }

    private void refreshIfMeeting() {
        // The early return, together with the check below, makes refreshMeetingViews run only on
        // the single false-to-true transition, not on every later membership change.
        if (meetingMode) {
            return;
        }
        if (shouldUseMeetingMode()) {
            refreshMeetingViews();
        }
    }

    /**
     * 添加已选联系人
     */
    private void addSelectedParticipants(List<PersonDetail> persons) {
        // A null or empty list does nothing and shows no toast. Otherwise every person's wbUserId
        // goes into one invite call for the channel, and the success toast appears right after the
        // call is issued, not on a reply.
        if (persons != null && persons.size() > 0) {
            List<String> invitations = new ArrayList<>();
            for (PersonDetail person : persons) {
                invitations.add(person.wbUserId);
            }
            meetingModel.inviteUsers(voiceGroup.channelId, invitations);
            ToastUtils.showToast(AppContextProvider.getApp(), R.string.select_voice_participant_success);
        }
    }

    private void setHostMode(boolean hostMode) {
        // The tip shows only on a change, but the views below are updated on every call. Entering
        // host mode marks everyone muted in the participant list; leaving it clears that.
        if (this.hostMode != hostMode) {
            showTipMessage(ContextUtils.getString2(hostMode ? R.string.voicemeeting_host_open_host_mode
                    : R.string.voicemeeting_host_close_host_mode));
        }
        this.hostMode = hostMode;
        controlView.setHostMode(this.hostMode);
        topViewGroup.setHostMode(this.hostMode);
        participantsView.setAllMuted(this.hostMode);
    }

    /**
     * 结束页面
     *
     * @param killMeeting 是否销毁会议
     */
    private void finishWithResult(boolean killMeeting) {
        // The result code is always RESULT_OK. Only killMeeting adds mCallStatus 0, sets
        // voiceGroup.status to 0 and resets MeetingCenter; a plain leave returns an empty intent.
        Intent oIntent = new Intent();
        if (killMeeting) {
            MeetingCenter.getInstance().reset();
            oIntent.putExtra("mCallStatus", 0);
            voiceGroup.status = 0;
        }
        activity.setResult(Activity.RESULT_OK, oIntent);
        activity.finish();
    }

    private void showTipRes(int stringId) {
        showTip(ContextUtils.getString2(stringId), true);
    }

    private void showTipMessage(String text) {
        showTip(text, true);
    }

    /**
     * The dialog's single button calls finishWithResult(true), so every message shown this way
     * ends with the meeting state reset.
     */
    private void showInfoDialog(String message) {
        DialogFactory.createDialog(activity,
                ContextUtils.getString2(R.string.voicemeeting_tip),
                message,
                ContextUtils.getString2(R.string.btn_dialog_ok),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithResult(true);
                    }
                });
    }

    private void updateShareStatus(boolean shareIsOn, String channel) {
        topViewGroup.setShareStatus(shareIsOn, channel);
    }

    @Override
    public void updatePersonList(List<AudioPersonStatus> personList, List<RemotePersonStatus> list) {
        participantsView.setMembers(personList, list);
    }

    /**
     * With a null group, the dialog reports the meeting as finished using the previous type label,
     * and the screen closes through showInfoDialog.
     */
    @Override
    public void onMeetingTypeChanged() {
        if (voiceGroup != null) {
            meetingTypeName = ContextUtils.getString2(shouldUseMeetingMode()
                    ? R.string.voicetype_meeting
                    : R.string.voicetype_call);
            refreshModes();
        } else {
            showInfoDialog(ContextUtils.formatString(R.string.voicemeeting_xx_has_finish,
                    meetingTypeName));
        }
    }

    @Override
    public void onResume() {
        // The duration is pushed to the top view on every resume, before any pending exit runs.
        topViewGroup.setDuration(voiceGroup.duration);
        if (exitAfterResume) {
            exitMeeting();
            exitAfterResume = false;
        }
    }

    @Override
    public void onPause() {
        // A heartbeat is sent each time the screen pauses.
        meetingModel.sendHeartbeat();
    }

    protected void updateMicState(String userId, boolean opened) {
        // A change for the current user only resets its own mic control. Another user's mic is
        // changed remotely only when this user is the creator and host mode is on; otherwise the
        // request is dropped.
        if (Me.get().isCurrentMe(userId)) {
            controlView.resetSelfMicState();
        } else {
            // 仅主持人，主持人模式才调用
            if (isCurrentUserCreator() && hostMode) {
                meetingModel.setMicState(userId, opened);
            }
        }
    }

    /**
     * Non-creators only get the list update. The creator gets a tip naming anyone raising a hand,
     * and any other status blanks the tip at once with no timer.
     */
    @Override
    public void onPersonStatusChanged(AudioPersonStatus person, RemotePersonStatus status) {
        participantsView.updatePersonStatus(person.account, status);
        if (isCurrentUserCreator()) {
            if (RemotePersonStatus.STATUS_HANDUP == status) {
                showTipMessage(ContextUtils.formatString(R.string.voicemeeting_xx_request_speak,
                        person.personDetail.name));
            } else {
                // To clear last message
                showTip("", false);
            }
        }
    }

    /**
     * Joins add a VoicePerson keyed by account, and leaves remove that key. The list is refreshed
     * in both cases, and refreshIfMeeting may then switch layouts, for example when the third
     * participant connects.
     */
    @Override
    public void onPersonSpeakingChanged(AudioPersonStatus person,
            boolean connected,
            RemotePersonStatus status) {
        if (connected) {
            showTipMessage(ContextUtils.formatString(R.string.voicemeeting_xx_join_xx,
                    person.personDetail.name,
                    meetingTypeName));
            participantsView.addPerson(person.account,
                    new VoicePerson(person, status));
        } else {
            showTipMessage(ContextUtils.formatString(R.string.voicemeeting_xx_leave_xx,
                    person.personDetail.name,
                    meetingTypeName));
            participantsView.removePerson(person.account);
        }
        participantsView.notifyDataSetChanged();
        refreshIfMeeting();
    }

    @Override
    public void onJoinStatus(AgoraModel.JoinStatus status) {
        switch (status) {
            case STATUS_JOIN_SUCCESS:
                showTipMessage(ContextUtils.formatString(R.string.voicemeeting_join_xx_success,
                        meetingTypeName));
                // When the creator is the only person, a waiting tip without auto-clear
                // immediately replaces the join-success tip and stays until another tip replaces
                // it.
                if (isCurrentUserCreator() && 1 == participantsView.getPersonCount()) {
                    showTipById(R.string.voicemeeting_waiting_others, false);
                }
                break;
            case STATUS_JOIN_FAILED:
                showTipMessage(ContextUtils.formatString(R.string.voicemeeting_join_xx_failed,
                        meetingTypeName));
                break;
            default:
                break;
        }
    }

    /**
     * The four kick or close cases build a message and fall through to showInfoDialog, which
     * closes the meeting. Host and free speak only toggle host mode and return early; any other
     * status is ignored. The creator-closed case expects the creator's name as a String in
     * args[0].
     */
    @Override
    public void onMeetingStatus(AgoraModel.MeetingStatus meetingStatus, Object... args) {
        String message = "";
        switch (meetingStatus) {
            case STATUS_OUTTIME_KICKED:
                message = ContextUtils.formatString(R.string.voicemeeting_already_leave_xx,
                        meetingTypeName);
                break;
            case STATUS_NETWORK_KICKED:
                message = ContextUtils.formatString(R.string.voicemeeting_leave_by_network,
                        meetingTypeName);
                break;
            case STATUS_LOGOUT_KICKED:
                message = ContextUtils.getString2(R.string.voicemeeting_login_other);
                break;
            case STATUS_CREATOR_CLOSED:
                message = ContextUtils.formatString(R.string.voicemeeting_creator_xx_close_xx,
                        (String) args[0],
                        meetingTypeName);
                break;
            case STATUS_HOST_SPEAK:
                setHostMode(true);
                return;
            case STATUS_FREE_SPEAK:
                setHostMode(false);
                return;
            default:
                return;
        }
        showInfoDialog(message);
    }

    /**
     * STATUS_START_SUCCESS expects the share channel in args[0] and the sharing user's id in
     * args[1]. STATUS_START_READY opens the file picker, and the other cases only toast or clear
     * the share state.
     */
    @Override
    public void onWpsShareStatus(AgoraModel.WpsShareStatus wpsShareStatus, Object... args) {
        switch (wpsShareStatus) {
            case STATUS_START_READY:
                openShareFilePicker();
                break;
            case STATUS_START_SUCCESS:
                updateShareStatus(true, (String) args[0]);
                // The dialog activity opens only when the global showShareDialog flag is set and
                // the sharer is someone else. It is started with FLAG_ACTIVITY_NEW_TASK.
                if (AppStateUtils.showShareDialog && !Me.get().isCurrentMe((String) args[1])) {
                    Intent intent = new Intent(activity, DialogActivity.class);
                    intent.putExtra("share_file_person_id", (String) args[1]);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;
            case STATUS_JOIN_FAILED:
                ToastUtils.showToast(AppContextProvider.getApp(), R.string.voicemeeting_join_share_failed);
                break;
            case STATUS_STOP:
                updateShareStatus(false, "");
                break;
            case STATUS_START_FAILED:
                ToastUtils.showToast(AppContextProvider.getApp(), R.string.voicemeeting_start_share_failed);
                break;
        }
    }

    /**
     * Speaking is treated as allowed once meetingModel reports it has joined.
     */
    protected boolean isSpeakingAllowed() {
        return meetingModel.isJoined();
    }

    /**
     * The mic and camera methods below forward directly to meetingModel without checking any state
     * here.
     */
    protected void muteMic() {
        meetingModel.muteAudio();
    }

    protected void unmuteMic() {
        meetingModel.unmuteAudio();
    }

    protected void startCamera() {
        meetingModel.startShare();
    }
    /**
     * 是否为创建人
     */
    public boolean isCurrentUserCreator() {
        // Compares the group's callCreator with the signed-in user, so it needs a non-null
        // voiceGroup.
        return Me.get().isCurrentMe(voiceGroup.callCreator);
    }

    protected void checkAndStartCall() {
        // Speaking starts only when AppStateUtils.canProceed approves this activity; otherwise
        // nothing happens.
        if (AppStateUtils.canProceed(activity, false)) {
            meetingModel.startSpeaking();
        }
    }

    protected void stopCall() {
        meetingModel.stopSpeaking();
    }

    protected void stopCamera() {
        meetingModel.stopShare();
    }

    @Override
    public void onTopButtonClicked() {
        // The creator ends the meeting for everyone, and any other user only leaves.
        if (isCurrentUserCreator()) {
            endMeeting();
        } else {
            leaveMeeting();
        }
    }

    public void startMeetingController() {
        // init runs before loadInvitees; the invitee list arrives later through onInviteesLoaded.
        if (voiceGroup != null) {
            meetingModel.init();
            meetingModel.loadInvitees(voiceGroup.channelId);
        }
    }

    public Handler getHandler() {
        // A single Handler, created with the constructing thread's Looper, carries both the tip
        // timer and the delayed exit.
        return mHandler;
    }

    private Handler mHandler = new Handler();

    void inviteByMessage() {
        // The pref holds the last channel that a message reminder succeeded for, so repeating it
        // for the same channel is refused with a toast. The pref is written only in onSuccess, so
        // a failed request can be retried.
        if (voiceGroup.channelId.equals(
                AppPrefs.getStringPref("MSG_INVITE_VOICE"))) {
            ToastUtils.showToast(AppContextProvider.getApp(),
                    R.string.voicemeeting_cannot_repeat_notify_msg_person);
        } else {
            meetingModel.remind(voiceGroup.channelId, new RequestCallback() {
                @Override
                protected void onSuccess(String jsonStr) {
                    super.onSuccess(jsonStr);
                    AppPrefs.setStringPref("MSG_INVITE_VOICE",
                            voiceGroup.channelId);
                    ToastUtils.showToast(AppContextProvider.getApp(), R.string.voicemeeting_has_send_msg);
                }
            });
        }
    }

    void inviteByPhone() {
        // Uses its own pref key, so phone reminders are limited separately from message reminders:
        // one of each per channel.
        if (voiceGroup.channelId.equals(
                AppPrefs.getStringPref("PHONE_INVITE_VOICE"))) {
            ToastUtils.showToast(AppContextProvider.getApp(),
                    R.string.voicemeeting_cannot_repeat_notify_phone_person);
        } else {
            meetingModel.remindByPhone(voiceGroup.channelId, new RequestCallback() {
                @Override
                protected void onSuccess(String jsonStr) {
                    super.onSuccess(jsonStr);
                    AppPrefs.setStringPref("PHONE_INVITE_VOICE",
                            voiceGroup.channelId);
                    ToastUtils.showToast(AppContextProvider.getApp(),
                            R.string.voicemeeting_has_send_phone);
                }
            });
        }
    }

    public void exitActivity() {
        // After 300 ms, the group and the top view's meeting info are saved with the flag true,
        // and the activity finishes. meetingModel is not quit on this path, unlike leaveMeeting.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MeetingInfoStore.getInstance()
                        .save(voiceGroup, topViewGroup.getMeetingInfo(), true);
                activity.finish();
            }
        }, 300);
    }

    protected void confirmExit() {
        // exitMeeting runs once the permission check reports back, whether or not permission was
        // granted.
        systemAlertHelper.checkAlertPermission(activity, new OverlayPermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean success, boolean allowAlawysPermission) {
                super.onResult(success, allowAlawysPermission);
                exitMeeting();
            }
        });
    }

    protected void exitMeeting() {
        exitActivity();
    }

    /**
     * 显示离开或者关闭会议的dialog
     */
    protected void showLeaveOrCloseDialog() {
        // The creator only gets a confirm-close dialog. A non-creator who is alone in the list may
        // choose leave or close; with others present, only leave is offered.
        if (isCurrentUserCreator()) {
            DialogFactory.createDialog(activity,
                    "",
                    ContextUtils.formatString(R.string.voicemeeting_close_xx_tip, meetingTypeName),
                    ContextUtils.getString2(R.string.btn_dialog_cancel),
                    null,
                    ContextUtils.getString2(R.string.btn_dialog_ok),
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            endMeeting();
                        }
                    });
        } else {
            if (1 == participantsView.getPersonCount()) {
                DialogFactory.createDialog(activity,
                        "",
                        ContextUtils.formatString(R.string.voicemeeting_whether_leave_or_close_xx,
                                meetingTypeName),
                        ContextUtils.getString2(R.string.btn_dialog_cancel),
                        null,
                        ContextUtils.getString2(R.string.voicemeeting_leave),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                leaveMeeting();
                            }
                        },
                        ContextUtils.getString2(R.string.voicemeeting_close),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                endMeeting();
                            }
                        });
            } else {
                DialogFactory.createDialog(activity,
                        "",
                        ContextUtils.formatString(R.string.voicemeeting_whether_leave_xx,
                                meetingTypeName),
                        ContextUtils.getString2(R.string.btn_dialog_cancel),
                        null,
                        ContextUtils.getString2(R.string.voicemeeting_leave),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                leaveMeeting();
                            }
                        });
            }
        }
    }

    @Override
    public void onVolumeChanged(List<AudioVolumeInfo.VolumeItem> volumeList) {
        participantsView.updateVolumes(volumeList);
    }

    @Override
    public void onInviteesLoaded(List<String> invitees) {
        // Loading invitees can change the participant total, so the meeting-mode latch is checked
        // again.
        participantsView.setRemindAccounts(invitees);
        refreshIfMeeting();
    }

    @Override
    public void onAudioEnabled(boolean enabled) {
        controlView.setAudioEnabled(enabled);
    }

    @Override
    public void onVideoEnabled(boolean enabled) {
        controlView.setVideoEnabled(enabled);
        // When video is enabled, the provider account from the group is marked with the hand-up
        // status in the list.
        if (enabled) {
            participantsView.updatePersonStatus(voiceGroup.getProviderAccountAttrs()
                    .getAccount(), RemotePersonStatus.STATUS_HANDUP);
        }
    }

    @Override
    public void onNetworkQuality(int txQuality) {
        // Values of 3 and above show the poor-network indicator; lower values clear it.
        topViewGroup.setNetworkPoor(txQuality >= 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the overlay-permission request are returned first, before any picker codes
        // are checked.
        if (systemAlertHelper.isAlertRequestCode(requestCode)) {
            return;
        }
        // Cancelled or failed pickers fall through and nothing is applied.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The selected list is passed through ObjectHolder rather than the intent, and
                    // it is cleared after use so a later result cannot reuse it.
                    Object value = ObjectHolder.getInstance().getValue();
                    addSelectedParticipants((List<PersonDetail>) value);
                    ObjectHolder.getInstance().clear();
                    break;
                case 1002:
                    // The file link from the picker opened by openShareFilePicker becomes the
                    // share channel.
                    String baseUrl = data.getStringExtra("extra_share_file");
                    meetingModel.setChannel(baseUrl);
                    break;
                case 1005:
                    ToastUtils.showToast(AppContextProvider.getApp(), R.string.live_share_succ);
                    break;
            }
        }
    }

    public void onAttachedToWindow() {
        // Only the creator's top view is refreshed when the window attaches.
        if (isCurrentUserCreator()) {
            topViewGroup.refreshTopView();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit flow starts only if the control view did not handle the back press itself.
        if (!controlView.isBackConsumed()) {
            confirmExit();
        }
    }

    @Override
    public void onDestroyView() {
        // The manager is released before the two view helpers that show its state.
        meetingModel.release();
        topViewGroup.release();
        controlView.release();
    }

    @Override
    public void onSpeakerStateChanged(boolean enabled, boolean isFromSelf) {
        controlView.setSpeakerEnabled(enabled);
        // A tip appears only when someone else changed this user's mic; changes the user made
        // themselves update the control silently.
        if (!isFromSelf) {
            showTipRes(enabled ? R.string.voicemeeting_host_open_your_mic
                    : R.string.voicemeeting_host_close_your_mic);
        }
    }
}
