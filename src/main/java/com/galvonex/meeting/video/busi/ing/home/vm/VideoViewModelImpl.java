/*
 * Drives an in-progress video meeting screen: it joins or resumes the call, tracks who is present
 * and who shows video, and exposes the device toggles. Engine events arrive through three
 * listeners registered at construction. Each listener resolves user ids to LivePerson objects with
 * PersonSyncHelper, then updates both the roster (AllPeople) and the tile layout
 * (VideoShowHelper), whose callback pushes results into VideoDataInstance. Device flags are kept
 * locally and written to LiveData only after the engine takes the change. The listeners are
 * removed in removeAllData, which both close and onCleared call.
 */
package com.galvonex.meeting.video.busi.ing.home.vm;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.av.callback.AvCallbackAdapter;
import com.galvonex.meeting.av.callback.MemberStatusAdapter;
import com.galvonex.meeting.av.callback.MemberStatusListener;
import com.galvonex.meeting.av.callback.TencentAudioAdapter;
import com.galvonex.meeting.av.callback.TencentAudioListener;
import com.galvonex.meeting.av.callback.TencentCmdAdapter;
import com.galvonex.meeting.av.callback.TencentCmdListener;
import com.galvonex.meeting.av.helper.AbsHeartBeatSender;
import com.galvonex.meeting.av.helper.RoomCmdSender;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.home.AbsAVViewModelImpl;
import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.common.helper.PersonSyncHelper;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.meeting.video.busi.ing.VideoMeetingManager;
import com.galvonex.meeting.video.busi.ing.helper.VideoHeartBeatHelper;
import com.galvonex.meeting.video.busi.ing.helper.VideoReadyHelper;
import com.galvonex.meeting.video.busi.ing.helper.VideoShowHelper;
import com.galvonex.meeting.video.busi.member.MemberSelector;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.galvonex.meeting.video.request.model.VideoUserStatusModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VideoViewModelImpl extends AbsAVViewModelImpl implements IVideoViewModel {
    /**
     * Request code for the member picker; onActivityResult only processes results that carry it.
     */
    public static final int REQ_CODE_MEMBER = 1111;
    /**
     * Local mirrors of the engine's device state. They start true, and refresh overwrites them
     * from AvMainHelper.
     */
    private boolean enableCamera = true;
    private boolean enableSpeaker = true;
    private boolean enableMic = true;
    private VideoReadyHelper videoReadyHelper;
    /**
     * Two views of the same people are kept in step: iAllPeople for the online/offline roster and
     * videoShowHelper for the video tiles. Most events update both.
     */
    private AllPeople iAllPeople = new AllPeopleImpl();
    private PersonSyncHelper personSyncHelper = new PersonSyncHelper();
    private VideoDataInstance videoDataInstance = new VideoDataInstance();
    private MemberStatusListener myMemberStatusCallback = new MemberStatusCallback();
    private TencentCmdListener onTencentCmdCallback = new TencentCmdCallback();
    private TencentAudioListener onTencentAudioCallback = new TencentAudioCallback();
    private VideoShowHelper videoShowHelper = new VideoShowHelper();
    /**
     * Set by the first initIntent call, so a later call does not join or refresh again.
     */
    private boolean hasProcessIntent = false;

    private VideoCtoModel videoCtoModel;

    public VideoViewModelImpl(@NonNull VideoCtoModel videoCtoModel, String userId) {
        super(videoCtoModel);
        this.videoCtoModel = videoCtoModel;
        init();
        addDefault(userId);
    }

    /**
     * Fetches the provider, the creator and the user meant to be shown live, falling back to the
     * creator when no id is given. The LinkedHashSet drops repeats but keeps that order. For
     * example, if the provider is also the creator and no id is passed, only one id is fetched.
     * Each loaded person becomes either self or an online member, and willBeLiving is true only
     * for the one matching the chosen id.
     */
    private void addDefault(String specifiedLivingUserId) {
        if (TextUtils.isEmpty(specifiedLivingUserId)) {
            specifiedLivingUserId = videoCtoModel.getCreatorUid();
        }

        Set<String> memberIds = new LinkedHashSet<>();
        memberIds.add(videoCtoModel.getProviderUsrId());
        memberIds.add(videoCtoModel.getCreatorUid());
        memberIds.add(specifiedLivingUserId);
        final String finalSpecifiedLivingUserId = specifiedLivingUserId;
        personSyncHelper.fetchPersons(new LinkedList<>(memberIds), new PersonSyncHelper.PersonListCallback() {
            @Override
            public void onLoaded(List<LivePerson> livePersonList) {
                for (LivePerson livePerson : livePersonList) {
                    boolean willBeLiving = TextUtils.equals(livePerson.getUserId(), finalSpecifiedLivingUserId);
                    if (Me.get().isCurrentMe(livePerson.getUserId())) {
                        iAllPeople.setSelf(livePerson);
                        videoShowHelper.setSelf(livePerson, willBeLiving);
                    } else {
                        iAllPeople.addOnline(livePerson);
                        videoShowHelper.addOnline(livePerson, willBeLiving);
                    }
                }
            }
        });
    }

    /**
     * Invitees go in as offline roster entries and as invitee tiles. They move online once a join
     * event or a server snapshot lists them.
     */
    private void addInvitee(final List<String> ids) {
        personSyncHelper.fetchPersons(ids, new PersonSyncHelper.PersonListCallback() {
            @Override
            public void onLoaded(List<LivePerson> livePersonList) {
                videoShowHelper.addInvitees(livePersonList);
                iAllPeople.addOffline(livePersonList);
            }
        });
    }

    /**
     * Uses the default factory, so it can only return an instance that the factory-taking overload
     * already created for this activity; this class has no no-argument constructor.
     */
    public static IVideoViewModel get(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(VideoViewModelImpl.class);
    }

    public static IVideoViewModel get(FragmentActivity activity, VideoCtoModel videoCtoModel, String specifiedLivingUserId) {
        return ViewModelProviders.of(activity, new VideoViewModelFactory(videoCtoModel, specifiedLivingUserId)).get(VideoViewModelImpl.class);
    }

    private VideoReadyHelper getVideoReadyHelper() {
        if (videoReadyHelper == null) {
            videoReadyHelper = new VideoReadyHelper(videoCtoModel);
            videoReadyHelper.setCallback(new AbsAVViewModelImpl.ReadyCallback());
        }
        return videoReadyHelper;
    }

    private void init() {
        videoShowHelper.setCallback(new ShowHelperCallback());
        // These three registrations are matched by the removals in removeAllData; without them the
        // singleton AvMainHelper would keep calling into a cleared view model.
        AvMainHelper.getInstance().getListeners()
                .addListener(onTencentCmdCallback)
                .addListener(myMemberStatusCallback)
                .addListener(onTencentAudioCallback);
    }

    private void remove(@NonNull String userId) {
        remove(Collections.singletonList(userId));
    }

    private void remove(@NonNull List<String> removeIds) {
        iAllPeople.remove(removeIds);
        videoShowHelper.remove(removeIds);
    }

    /**
     * Stops the heartbeat only when isDestroyMeeting is true, then tears down the show helper and
     * unregisters the listeners added in init.
     */
    private void removeAllData() {
        if (isDestroyMeeting()) {
            VideoHeartBeatHelper.getInstance().stop();
        }
        videoShowHelper.destroy();
        AvMainHelper.getInstance().getListeners()
                .removeListener(onTencentCmdCallback)
                .removeListener(myMemberStatusCallback)
                .removeListener(onTencentAudioCallback);
    }

    /**
     * Sends the quit request. A non-creator then notifies the room and destroys the AV engine once
     * that command finishes, while the creator goes through processMeetingEnd. The local cleanup
     * in removeAllData runs right away and does not wait for the status command.
     */
    @Override
    public void close() {
        VideoRequests.quit(videoCtoModel.getYzjRoomId());
        if (!isCreator()) {
            RoomCmdSender.sendStatusCmd(new AvCallbackAdapter() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    AvMainHelper.getInstance().destroy();
                }
            });
        } else {
            processMeetingEnd();
        }
        MeetingTracker.of(isCreator()).track("MeetingVideo_Exit");
        removeAllData();
    }

    @Override
    protected void closeFloatBall() {
        VideoMeetingManager.getInstance().hide();
    }

    @Override
    public void enableCamera() {
        // Toggles by passing the negated flag; the tracking event fires only when the flag is
        // false after the call.
        enableCamera(!enableCamera);
        if (!enableCamera) {
            MeetingTracker.of(isCreator()).track("MeetingVideo_Camera");
        }
    }

    /**
     * Ignored when the value already matches or the room has not been entered. In the second case
     * the request is dropped, not queued, and the flag and LiveData keep their old values. The
     * flag changes only after the engine call, so observers see only states the engine was asked
     * for.
     */
    @Override
    public void enableCamera(boolean enable) {
        if (this.enableCamera == enable) {
            return;
        }
        if (AvMainHelper.getInstance().isEnterRoom()) {
            AvMainHelper.getInstance().enableCamera(enable);
            this.enableCamera = enable;
            videoDataInstance.getCameraEnabled().setValue(this.enableCamera);
        }
    }

    @Override
    public void enableMic() {
        enableMic(!enableMic);
        if (!enableMic) {
            MeetingTracker.of(isCreator()).track("MeetingVideo_Mute");
        }
    }

    @Override
    public void enableMic(boolean enable) {
        // Same rules as enableCamera: no change outside the room, and the LiveData is written
        // after the engine call.
        if (this.enableMic == enable) {
            return;
        }
        if (AvMainHelper.getInstance().isEnterRoom()) {
            AvMainHelper.getInstance().enableMic(enable);
            this.enableMic = enable;
            videoDataInstance.getMicEnabled().setValue(this.enableMic);
        }
    }

    @Override
    public void enableSpeaker() {
        enableSpeaker(!enableSpeaker);
        if (!enableSpeaker) {
            MeetingTracker.of(isCreator()).track("MeetingVideo_Speaker");
        }
    }

    @Override
    public void enableSpeaker(boolean enable) {
        if (this.enableSpeaker == enable) {
            return;
        }
        if (AvMainHelper.getInstance().isEnterRoom()) {
            AvMainHelper.getInstance().enableSpeaker(enable);
            this.enableSpeaker = enable;
            videoDataInstance.getSpeakerEnabled().setValue(this.enableSpeaker);
        }
    }

    @Override
    public AllPeople getAllPeople() {
        return iAllPeople;
    }

    @Override
    protected AbsHeartBeatSender getHeartBeatHelper() {
        return VideoHeartBeatHelper.getInstance();
    }

    @Override
    public VideoCtoModel getVideoCtoModel() {
        return videoCtoModel;
    }

    @Override
    public VideoDataInstance getVideoDataInstance() {
        return videoDataInstance;
    }

    /**
     * Floats the main tile. With no main video set it does nothing. Otherwise it loads that user
     * and hands the floating manager the drop position and the main tile's stream parameters,
     * which getVideoParams replaces with empty ones when they are missing.
     */
    @Override
    protected void goToOpenFloatBall(boolean clickWidget, final int left, final int top) {
        if (clickWidget) {
            MeetingTracker.of(isCreator()).track("MeetingVideo_Widget");
        }
        final SubVideoInfo info = getVideoDataInstance().getMainVideo().getValue();
        if (info == null) {
            return;
        }
        personSyncHelper.fetchPerson(info.getUserId(), new PersonSyncHelper.PersonCallback() {
            @Override
            public void onLoaded(LivePerson livePerson) {
                VideoMeetingManager.getInstance().show(videoCtoModel, info.getVideoParams(), left, top, livePerson);
            }
        });
    }

    @Override
    public void initIntent(Intent intent) {
        // The view model outlives activity recreation, so only the first intent it sees decides
        // between resuming and a fresh join.
        if (hasProcessIntent) {
            return;
        }
        hasProcessIntent = true;

        boolean fromSuspend = intent.getBooleanExtra("IS_FROM_SUSPENDED", false);
        if (fromSuspend) {
            // 悬浮恢复到activity
            refresh();
        } else {
            // 冷启动
            loginAndJoin();
        }
    }

    @Override
    public boolean isCreator() {
        return Me.get().isCurrentMe(videoCtoModel.getCreatorUid());
    }

    @Override
    public void loginAndJoin() {
        getVideoReadyHelper().start();
        if (videoCtoModel.getInvitedIds() != null && !videoCtoModel.getInvitedIds().isEmpty()) {
            addInvitee(videoCtoModel.getInvitedIds());
        }
    }

    /**
     * Removals chosen in the member picker are applied whatever the result code; invitations are
     * sent only on RESULT_OK. Invited users are broadcast to the room and added locally only after
     * the server accepts them, but the invite event is tracked as soon as the request is sent.
     * Both lists are copied before MemberSelector.destroy runs at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_MEMBER) {
            List<String> removeIds = new ArrayList<>(MemberSelector.getInstance().getRemovedIds());
            if (!removeIds.isEmpty()) {
                remove(removeIds);
            }
            if (resultCode == Activity.RESULT_OK) {
                final List<String> invitedIds = new ArrayList<>(MemberSelector.getInstance().getInvitedIds());
                VideoRequests.inviteUsers(videoCtoModel.getYzjRoomId(), invitedIds, new RequestCallback() {
                    @Override
                    protected void onSuccess(String data) {
                        super.onSuccess(data);
                        RoomCmdSender.addInvitee(invitedIds);
                        addInvitee(invitedIds);
                    }
                });
                MeetingTracker.of(isCreator()).track("MeetingVideo_Invite");
            }
            MemberSelector.destroy();
        }
    }

    @Override
    protected void onCleared() {
        removeAllData();
        super.onCleared();
    }

    /**
     * Used when coming back from the floating window: the local flags are reloaded from the engine
     * and pushed to LiveData, so the screen shows the engine's current state.
     */
    @Override
    public void refresh() {
        super.refresh();
        enableMic = AvMainHelper.getInstance().isMicEnabled();
        enableSpeaker = AvMainHelper.getInstance().isSpeakerEnabled();
        enableCamera = AvMainHelper.getInstance().isCameraEnabled();

        getVideoDataInstance().getMicEnabled().setValue(enableMic);
        getVideoDataInstance().getSpeakerEnabled().setValue(enableSpeaker);
        getVideoDataInstance().getCameraEnabled().setValue(enableCamera);
    }

    /**
     * Takes a server snapshot of the room and splits it by isLive; for example, users A live and B
     * not live give online [A] and offline [B]. Offline people are loaded only after the online
     * ones, so the offline reset runs last and pulls those users out of the online set.
     */
    @Override
    protected void refreshOnlineUser() {
        VideoRequests.getCurrentUsers(videoCtoModel.getYzjRoomId(), new MeetingRequestCallback<List<VideoUserStatusModel>>() {
            @Override
            protected void onSuccess(List<VideoUserStatusModel> videoUserStatusModels) {
                super.onSuccess(videoUserStatusModels);
                final List<String> onlineUserIds = new ArrayList<>();
                final List<String> offlineUserIds = new ArrayList<>();
                for (VideoUserStatusModel model : videoUserStatusModels) {
                    if (model.isLive()) {
                        onlineUserIds.add(model.getUserId());
                    } else {
                        offlineUserIds.add(model.getUserId());
                    }
                }
                personSyncHelper.fetchPersons(onlineUserIds, new PersonSyncHelper.PersonListCallback() {
                    @Override
                    public void onLoaded(List<LivePerson> livePersons) {
                        // resetUsers gets the full list including self; the following resetOnline
                        // then removes self from that same list.
                        videoShowHelper.resetUsers(livePersons, offlineUserIds);
                        iAllPeople.resetOnline(livePersons);
                        personSyncHelper.fetchPersons(offlineUserIds, new PersonSyncHelper.PersonListCallback() {
                            @Override
                            public void onLoaded(List<LivePerson> list) {
                                iAllPeople.resetOffline(list);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void switchCamera() {
        MeetingTracker.of(isCreator()).track("MeetingVideo_SwitchCamera");
        AvMainHelper.getInstance().switchCamera();
    }

    @Override
    public void switchMain(int index) {
        videoShowHelper.switchMain(index);
    }

    /**
     * Only the mic LiveData is refreshed from the engine here; the local enableMic flag and the
     * camera and speaker values stay as they are.
     */
    @Override
    public void update() {
        getVideoDataInstance().getMicEnabled().setValue(AvMainHelper.getInstance().isMicEnabled());
        refreshOnlineUser();
        AvMainHelper.getInstance().refreshStatus();
    }

    /**
     * Bridges the show helper to LiveData; LiveData.setValue throws unless it is called on the
     * main thread.
     */
    private class ShowHelperCallback implements VideoShowHelper.VideoShowCallback {

        @Override
        public void onMainChanged(SubVideoInfo videoInfo) {
            videoDataInstance.getMainVideo().setValue(videoInfo);
        }

        @Override
        public void onInfosChanged(SparseArray<SubVideoInfo> livePersonInfos) {
            videoDataInstance.getSubVideoInfos().setValue(livePersonInfos);
        }
    }

    /**
     * An available stream is matched to a person by the identifier in VideoParams before its tile
     * is added. An unavailable stream is removed by its parameters, with no lookup.
     */
    private class MemberStatusCallback extends MemberStatusAdapter {
        @Override
        public void onMemberStatusChanged(final VideoParams videoParams, boolean available) {
            super.onMemberStatusChanged(videoParams, available);
            if (available) {
                personSyncHelper.fetchPerson(videoParams.getIdentifier(), new PersonSyncHelper.PersonCallback() {
                    @Override
                    public void onLoaded(LivePerson livePerson) {
                        videoShowHelper.addVideo(livePerson, videoParams);
                    }
                });
            } else {
                videoShowHelper.removeVideo(videoParams);
            }
        }
    }

    private class TencentCmdCallback extends TencentCmdAdapter {

        @Override
        public void onMicDisabled() {
            super.onMicDisabled();
            // Goes through enableMic, so the forced mute only takes effect once the room has been
            // entered.
            enableMic(false);
        }

        @Override
        public void onInvited(List<String> ids) {
            super.onInvited(ids);
            addInvitee(ids);
        }

        @Override
        public void onUserRemoved(String userId) {
            super.onUserRemoved(userId);
            remove(userId);
        }

        @Override
        public void onCmd1795(String toUserId) {
            super.onCmd1795(toUserId);
            RoomCmdSender.sendCmd1795(toUserId);
        }

        /**
         * addOnline also pulls the user out of the offline set, so an invitee who joins moves
         * across.
         */
        @Override
        public void onUserJoined(String userId) {
            super.onUserJoined(userId);
            personSyncHelper.fetchPerson(userId, new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson livePerson) {
                    iAllPeople.addOnline(livePerson);
                    videoShowHelper.addUser(livePerson);
                }
            });
        }

        @Override
        public void onUserLeft(String userId) {
            super.onUserLeft(userId);
            // The tile is removed at once, while the roster move waits for the person lookup.
            videoShowHelper.removeUserById(userId);
            personSyncHelper.fetchPerson(userId, new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson livePerson) {
                    iAllPeople.moveToOffline(livePerson);
                }
            });
        }
    }

    private class TencentAudioCallback extends TencentAudioAdapter {
        @Override
        public void onAudioMuted(String userId) {
            super.onAudioMuted(userId);
            videoShowHelper.setAudioEnabled(userId, false);
        }

        @Override
        public void onAudioUnmuted(String userId) {
            super.onAudioUnmuted(userId);
            videoShowHelper.setAudioEnabled(userId, true);
        }
    }
}
