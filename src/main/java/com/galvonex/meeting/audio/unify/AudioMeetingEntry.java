package com.galvonex.meeting.audio.unify;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.manager.AudioStateManager;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.AudioJoinCallback;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;
import com.galvonex.meeting.common.provider.LargeMeetingChecker;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.galvonex.meeting.live.unify.LiveCreateMeeting;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts a voice meeting: from a chat group (its members), a link or a light app's JSON. The server
 * creates the channel and the meeting screen opens on it. Refused while the user is already in one.
 */
public class AudioMeetingEntry extends AbsCreateMeetingImpl {
    private String groupId;

    public AudioMeetingEntry() {
    }

    public AudioMeetingEntry(CreateCallback callback) {
        super(callback);
    }

    public void createFromUri(FragmentActivity activity, Uri uri) {
        groupId = uri != null ? uri.getQueryParameter("groupId") : null;
        createMeeting(activity, uri);
    }

    public void createFromJson(FragmentActivity activity, JSONObject json) {
        create(activity, json, new CreateParams(FROM_TYPE_LIGHT_APP, null));
    }

    /** From a light app's JSON (also its createVoiceMeeting operation): the page's groupId goes with the request. */
    @Override
    public void create(FragmentActivity activity, JSONObject json, CreateParams params) {
        groupId = json != null ? json.optString("groupId", null) : null;
        super.create(activity, json, params);
    }

    /** Invites the group's members (other than the user) into a meeting of that group. */
    public void createForGroup(FragmentActivity activity, Group group, String type) {
        groupId = group.groupId;
        List<String> ids = new ArrayList<>();
        for (String id : group.paticipantIds) {
            if (!TextUtils.isEmpty(id) && !Me.get().isCurrentMe(id)) {
                ids.add(id);
            }
        }
        start(activity, ids, group.groupName, false, FROM_TYPE_MESSAGE);
    }

    /** More than 50 people (the invitees and the user): the gate asks first, and may book a live broadcast instead. */
    @Override
    protected void requestCreate(final List<String> inviteIds, final String title, final boolean muteRing, final int fromType, final CreateListener listener) {
        MeetingContextHolder.getInstance().getLargeMeetingGate().checkLargeMeeting(getActivity(), inviteIds.size() + 1,
                new LargeMeetingChecker.GateCallback() {
                    @Override
                    public void onGateResult(boolean startMeeting) {
                        if (startMeeting) {
                            sendCreate(inviteIds, muteRing, fromType, listener);
                        } else {
                            Map<String, Object> live = new HashMap<>();
                            live.put("inviteIds", inviteIds);
                            live.put("title", title);
                            new LiveCreateMeeting().create(getActivity(), new JSONObject(live), new CreateParams(fromType, null));
                        }
                    }
                });
    }

    private void sendCreate(List<String> inviteIds, boolean muteRing, int fromType, final CreateListener listener) {
        AudioApi.createMeeting(inviteIds, groupId, muteRing, fromType, new AudioJoinCallback() {
            @Override
            protected void onGroupLoaded(XVoiceGroup voiceGroup) {
                super.onGroupLoaded(voiceGroup);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    AudioManagerHolder.getInstance().openVoiceMeeting(getActivity(), voiceGroup);
                }
                listener.onCreated();
                MeetingTracker.forCreate().track(isFromMessage() ? "MeetingVoice_MsgCreate" : "MeetingVoice_LightCreate");
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        if (AudioStateManager.getInstance().isVoiceOn()) {
            Toast.makeText(getActivity(), R.string.meeting_voice_already_in, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected boolean isUriSupported(Uri uri) {
        return true;
    }
}
