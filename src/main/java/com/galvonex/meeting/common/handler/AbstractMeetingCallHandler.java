package com.galvonex.meeting.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.call.CallManager;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.provider.PersonDataSource;
import com.galvonex.meeting.common.push.PushHandler;

import org.json.JSONObject;

/**
 * Turns a meeting system message ("system" name, then a msg with the room id and a call type)
 * into an incoming call: an ended call takes the prompt away; an accepted one asks the server
 * who called, and unless that is the user, rings when the type asks for it.
 */
public abstract class AbstractMeetingCallHandler implements PushHandler {

    public interface CallCreatorCallback {
        void onSuccess(String creatorUid);
    }

    /** Whether messages of this "system" name are calls of this kind. */
    public abstract boolean isSupportedName(String name);

    /** Whether a chat message of this type is a card of this kind of meeting. */
    public boolean isSupportedType(int type) {
        return false;
    }

    /** The key of the room id in the message. */
    protected abstract String getRoomIdKey();

    protected abstract boolean isAcceptedType(int callType);

    /** Whether the call rings (shows a prompt), not just updates what is known. */
    protected abstract boolean isNotifyType(int callType);

    public boolean isFinishedStatus(int callType) {
        return false;
    }

    protected abstract IMeetingCalling createMeetingCalling(PersonDetail person, String roomId);

    protected abstract void requestCreatorUid(String roomId, CallCreatorCallback callback);

    @Override
    public boolean canHandle(String messageType) {
        return isSupportedName(messageType);
    }

    @Override
    public void handleMessage(JSONObject json, long pushTime) {
        if (json == null) {
            return;
        }
        final String roomId = json.optString(getRoomIdKey());
        final int callType = json.has("type") ? json.optInt("type") : json.optInt("status", -1);
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (isFinishedStatus(callType)) {
            CallManager.getInstance().dismiss(roomId);
            return;
        }
        if (!isAcceptedType(callType)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        requestCreatorUid(roomId, new CallCreatorCallback() {
            @Override
            public void onSuccess(final String creatorUid) {
                // Users do not get their own call.
                if (Me.get().isCurrentMe(creatorUid) || !isNotifyType(callType)) {
                    return;
                }
                PersonDataSource persons = MeetingContextHolder.getInstance().getPersonProvider();
                if (persons == null) {
                    CallManager.getInstance().ring(createMeetingCalling(null, roomId));
                    return;
                }
                persons.fetchPerson(creatorUid, new PersonDataSource.PersonCallback() {
                    @Override
                    public void onPerson(final PersonDetail person) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                CallManager.getInstance().ring(createMeetingCalling(person, roomId));
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean canHandleMode(int mode) {
        return false;
    }

    @Override
    public void applyMute(String roomId, boolean muteRing) {
        CallManager.getInstance().setMuteRing(roomId, muteRing);
    }
}
