package com.galvonex.meeting.video.busi.ing.helper;

import com.galvonex.meeting.av.helper.RoomEntryFlow;
import com.galvonex.meeting.av.helper.RoomListenerHost;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.av.home.AbsAVViewModelImpl;
import com.galvonex.meeting.av.request.StartRequestCallback;
import com.galvonex.meeting.video.request.model.VideoCtoModel;

/**
 * Gets a video meeting ready: the AV engine is set up with the reply's provider attributes, the
 * user signs in and the room is created (creator) or joined (others), with camera, mic and
 * speaker on. The callback hears the outcome.
 */
public class VideoReadyHelper {
    private final VideoCtoModel videoCtoModel;
    private AbsAVViewModelImpl.ReadyListener callback;

    public VideoReadyHelper(VideoCtoModel videoCtoModel) {
        this.videoCtoModel = videoCtoModel;
    }

    public void setCallback(AbsAVViewModelImpl.ReadyListener callback) {
        this.callback = callback;
    }

    public void start() {
        StartRequestCallback.initProviderSdk(videoCtoModel.getProviderSDKAttrs());
        boolean creator = videoCtoModel.isCreator();
        RoomListenerHost.RoomOptionsBuilder options = new RoomListenerHost.RoomOptionsBuilder(creator)
                .setRole(creator ? LiveRole.LIVE_MASTER : LiveRole.LIVE_GUEST)
                .setAutoEnter(true)
                .setRoomId(parseRoomId(videoCtoModel.getProviderRoomId()))
                .setUserId(videoCtoModel.getProviderUsrId())
                .setUserToken(videoCtoModel.getProviderUsrToken())
                .setCreatorUid(videoCtoModel.getCreatorUid());
        new RoomEntryFlow(options).setEventListener(new RoomListenerHost.RoomEventListener() {
            @Override
            public void onRetry(int retryCount) {
            }

            @Override
            public void onLoginFail(String info) {
                if (callback != null) {
                    callback.onFailed(info);
                }
            }

            @Override
            public void onEnterFail(String info) {
                if (callback != null) {
                    callback.onFailed(info);
                }
            }

            @Override
            public void onRoleEntered(int retryCount, LiveRole role) {
                AvMainHelper.getInstance().enableMic(true);
                AvMainHelper.getInstance().enableCamera(true);
                AvMainHelper.getInstance().enableSpeaker(true);
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

    private static int parseRoomId(String roomId) {
        try {
            return Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
