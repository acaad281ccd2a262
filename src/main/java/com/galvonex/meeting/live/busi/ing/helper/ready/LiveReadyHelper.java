package com.galvonex.meeting.live.busi.ing.helper.ready;

import com.galvonex.meeting.av.helper.RoomEntryFlow;
import com.galvonex.meeting.av.helper.RoomListenerHost;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.av.request.StartRequestCallback;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.live.request.LiveRequestHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.request.model.LiveUserCtoModel;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets a live broadcast ready: the AV engine is set up with the reply's provider attributes, the
 * user signs in and the room is created (creator) or joined (others), then the people in it are
 * read and the listener told. A failure to get in is shown. After destroy nothing is told.
 */
public abstract class LiveReadyHelper {

    public interface Listener {
        /**
         * @param uids the people in the broadcast
         * @param pwd  the user sig the room was entered with
         */
        void onReady(List<String> uids, String pwd);
    }

    protected final LiveCtoModel liveCtoModel;
    private Listener listener;
    private boolean destroyed;

    LiveReadyHelper(LiveCtoModel liveCtoModel) {
        this.liveCtoModel = liveCtoModel;
    }

    public LiveReadyHelper setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether the room is created (else joined). */
    protected abstract boolean isCreate();

    protected abstract LiveRole getRole();

    /** In the room, before the people are read. */
    protected abstract void onEntered();

    public void start() {
        StartRequestCallback.initProviderSdk(liveCtoModel.getProviderSDKAttrs());
        RoomListenerHost.RoomOptionsBuilder options = new RoomListenerHost.RoomOptionsBuilder(isCreate())
                .setRole(getRole())
                .setAutoEnter(true)
                .setRoomId(parseRoomId(liveCtoModel.getProviderRoomId()))
                .setUserId(liveCtoModel.getProviderUsrId())
                .setUserToken(liveCtoModel.getProviderUsrToken())
                .setCreatorUid(liveCtoModel.getCreatorUid());
        new RoomEntryFlow(options).setEventListener(new RoomListenerHost.RoomEventListener() {
            @Override
            public void onRetry(int retryCount) {
            }

            @Override
            public void onLoginFail(String info) {
                fail(info);
            }

            @Override
            public void onEnterFail(String info) {
                fail(info);
            }

            @Override
            public void onRoleEntered(int retryCount, LiveRole role) {
                if (destroyed) {
                    return;
                }
                AvMainHelper.getInstance().enableSpeaker(true);
                onEntered();
                readPeople();
            }
        });
    }

    private void readPeople() {
        LiveRequestHelper.fetchLiveMaster(liveCtoModel.getYzjRoomId(), new MeetingRequestCallback<LiveUserCtoModel>() {
            @Override
            protected void onSuccess(LiveUserCtoModel result) {
                super.onSuccess(result);
                List<String> uids = result != null && result.getUserIds() != null
                        ? result.getUserIds() : new ArrayList<String>();
                if (!destroyed && listener != null) {
                    listener.onReady(uids, liveCtoModel.getProviderUsrToken());
                }
            }
        });
    }

    private void fail(String info) {
        if (!destroyed && info != null) {
            ContextUtils.showToast(info);
        }
    }

    /** A value the screen measured while getting ready (param), counted as it is. */
    public void update(String param, long data) {
        EventTracker.trackEventValue(param, data);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static int parseRoomId(String roomId) {
        try {
            return Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
