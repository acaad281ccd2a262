/*
 * Connects an AgoraModel to a StatusListener. The constructor builds the model with this manager
 * as its MeetingEventListener, and each model event (person list, speaking, join, meeting and
 * share status, volume, audio and video, network quality, speaker state) is passed unchanged to
 * the listener. UI commands such as mic, speaking, share and heartbeat go to the model. Server
 * actions (quit, end, invite, remind, invitees) go through AudioApi's static calls, keyed by a
 * group or channel id. init and release wrap the model's own init and unInit.
 */
package com.galvonex.meeting.audio.model;

import com.galvonex.meeting.audio.engine.AudioVolumeInfo;
import com.galvonex.meeting.audio.home.status.RemotePersonStatus;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.model.AudioEndCtoModel;
import com.galvonex.meeting.audio.request.model.InviteeIdsModel;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.network.Response;

import java.util.List;

public class MeetingManager implements AgoraModel.MeetingEventListener {
    private AgoraModel agoraModel;
    private PersonDetailLoader personLoader;
    /**
     * Receives every forwarded event with no null check, so it must be non-null before the model
     * raises its first event.
     */
    private StatusListener statusListener;

    /**
     * Mostly mirrors the MeetingEventListener callbacks overridden below, one to one.
     * onInviteesLoaded is the exception: loadInvitees fires it from a server reply, not from the
     * model.
     */
    public interface StatusListener {
        void updatePersonList(List<AudioPersonStatus> apsList, List<RemotePersonStatus> rpsList);

        void onPersonStatusChanged(AudioPersonStatus aps, RemotePersonStatus rps);

        void onPersonSpeakingChanged(AudioPersonStatus aps, boolean connected, RemotePersonStatus rps);

        void onJoinStatus(AgoraModel.JoinStatus status);

        void onMeetingStatus(AgoraModel.MeetingStatus status, Object... params);

        void onWpsShareStatus(AgoraModel.WpsShareStatus status, Object... params);

        void onVolumeChanged(List<AudioVolumeInfo.VolumeItem> volumeItems);

        void onInviteesLoaded(List<String> inviteeUserIds);

        void onAudioEnabled(boolean enabled);

        void onVideoEnabled(boolean enabled);

        void onNetworkQuality(int quality);

        void onSpeakerStateChanged(boolean liberatorSpeaking, boolean isSelfInGroup);
    }

    public MeetingManager(XVoiceGroup voiceGroup, StatusListener statusListener) {
        this.agoraModel = new AgoraModel(voiceGroup, this);
        this.personLoader = new PersonDetailLoader();
        this.statusListener = statusListener;
    }

    @Override
    public void updatePersonList(List<AudioPersonStatus> apsList, List<RemotePersonStatus> rpsList) {
        getStatusListener().updatePersonList(apsList, rpsList);
    }

    /**
     * The model receives the user id and mute flag as given, so the same call serves the local
     * user and others.
     */
    public void setMicState(String userId, boolean muted) {
        getAgoraModel().setMicState(userId, muted);
    }

    @Override
    public void onPersonStatusChanged(AudioPersonStatus aps, RemotePersonStatus rps) {
        getStatusListener().onPersonStatusChanged(aps, rps);
    }

    @Override
    public void onPersonSpeakingChanged(AudioPersonStatus aps, boolean connected, RemotePersonStatus rps) {
        getStatusListener().onPersonSpeakingChanged(aps, connected, rps);
    }

    @Override
    public void onJoinStatus(AgoraModel.JoinStatus status) {
        getStatusListener().onJoinStatus(status);
    }

    @Override
    public void onMeetingStatus(AgoraModel.MeetingStatus status, Object... params) {
        getStatusListener().onMeetingStatus(status, params);
    }

    @Override
    public void onWpsShareStatus(AgoraModel.WpsShareStatus status, Object... params) {
        getStatusListener().onWpsShareStatus(status, params);
    }

    /**
     * The group id is sent as AudioApi's channel id. Any reply or error reaches only the given
     * callback.
     */
    public void remind(String groupId, RequestCallback callback) {
        AudioApi.remind(groupId, callback);
    }

    public boolean isJoined() {
        return getAgoraModel().isJoined();
    }

    public void sendHeartbeat() {
        getAgoraModel().sendHeartbeat();
    }

    public void startSpeaking() {
        getAgoraModel().startSpeaking();
    }

    public void stopSpeaking() {
        getAgoraModel().stopSpeaking();
    }

    /**
     * The order is: clear the shared MeetingCenter, leave locally, then tell the server. The
     * channel id is read from the model after quit(), so quit must leave it readable. The server
     * reply goes to a plain MeetingRequestCallback, so the caller learns nothing of it.
     */
    public void quitMeeting() {
        MeetingCenter.getInstance().clear();
        getAgoraModel().quit();
        AudioApi.quit(getAgoraModel().getChannelId(), new MeetingRequestCallback());
    }

    public void muteAudio() {
        getAgoraModel().muteAudio();
    }

    public void unmuteAudio() {
        getAgoraModel().unmuteAudio();
    }

    public void startShare() {
        getAgoraModel().startShare();
    }

    protected StatusListener getStatusListener() {
        return statusListener;
    }

    protected AgoraModel getAgoraModel() {
        return agoraModel;
    }

    public void stopShare() {
        getAgoraModel().stopShare();
    }

    /**
     * Follows the same steps as quitMeeting but calls end() on the model and the end endpoint.
     * Unlike quit, the caller's callback receives the parsed AudioEndCtoModel.
     */
    public void endMeeting(final Response.ResponseCallback<AudioEndCtoModel> callback) {
        MeetingCenter.getInstance().clear();
        getAgoraModel().end();
        AudioApi.endMeeting(getAgoraModel().getChannelId(), callback);
    }

    public void remindByPhone(String groupId, RequestCallback callback) {
        AudioApi.remindByPhone(groupId, callback);
    }

    @Override
    public void onVolumeChanged(List<AudioVolumeInfo.VolumeItem> volumeItems) {
        getStatusListener().onVolumeChanged(volumeItems);
    }

    /**
     * Any exception from the model's init is printed and swallowed. The caller cannot tell whether
     * init succeeded, and later calls still go to the same model.
     */
    public void init() {
        try {
            getAgoraModel().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioEnabled(boolean enable) {
        getStatusListener().onAudioEnabled(enable);
    }

    @Override
    public void onVideoEnabled(boolean enable) {
        getStatusListener().onVideoEnabled(enable);
    }

    /**
     * A successful invite triggers loadInvitees for the same group, so the listener's
     * onInviteesLoaded sees the updated list. A failed invite reloads nothing beyond what the base
     * callback does.
     */
    public void inviteUsers(final String groupId, List<String> userIds) {
        AudioApi.invite(groupId, userIds, new MeetingRequestCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                loadInvitees(groupId);
            }
        });
    }

    @Override
    public void onNetworkQuality(int quality) {
        getStatusListener().onNetworkQuality(quality);
    }

    public void release() {
        getAgoraModel().unInit();
    }

    public void setChannel(String groupId) {
        getAgoraModel().setChannel(groupId);
    }

    /**
     * The invitee ids come from the server, not the model, and are delivered only through
     * onInviteesLoaded after the base success handling runs.
     */
    public void loadInvitees(String groupId) {
        AudioApi.getInvitees(groupId, new MeetingRequestCallback<InviteeIdsModel>() {
            protected void onSuccess(InviteeIdsModel inviteeIdsModel) {
                super.onSuccess(inviteeIdsModel);
                getStatusListener().onInviteesLoaded(inviteeIdsModel.getUserIds());
            }
        });
    }

    @Override
    public void onSpeakerStateChanged(boolean liberatorSpeaking, boolean isSelfInGroup) {
        getStatusListener().onSpeakerStateChanged(liberatorSpeaking, isSelfInGroup);
    }
}
