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
import com.galvonex.meeting.common.track.MeetingTracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
        groupId = json != null ? json.optString("groupId", null) : null;
        create(activity, json, new CreateParams(FROM_TYPE_LIGHT_APP, null));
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

    @Override
    protected void requestCreate(List<String> inviteIds, String title, boolean muteRing, int fromType, final CreateListener listener) {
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
