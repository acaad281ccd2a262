package com.galvonex.meeting.av.helper.main;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.meeting.av.callback.AvCallback;
import com.galvonex.meeting.av.widget.MyILiveRootView;
import com.galvonex.meeting.av.widget.VideoParams;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The one audio/video engine of the meeting module (live and video meetings): the signed-in
 * account, the room and the device switches (camera, mic, speaker, screen share). The engine itself
 * is Tencent iLive: login, creating, joining and quitting a room are its calls, and their answers
 * are the caller's; what it does not report (the switches), this helper keeps. getHeartBeatState packs the switches
 * into the bits sent with each heartbeat.
 */
public class AvMainHelper {
    public static final int STATE_IN_ROOM = 1;
    public static final int STATE_MIC = 1 << 1;
    public static final int STATE_CAMERA = 1 << 2;
    public static final int STATE_SPEAKER = 1 << 3;
    public static final int STATE_VIDEO_UP = 1 << 4;

    private static AvMainHelper instance;

    private Context context;
    private int sdkAppId;
    private String userId;
    private String userToken;
    private boolean loggedIn;
    private boolean inRoom;
    private int roomId;
    private String roleName;
    private boolean master;
    private boolean micEnabled;
    private boolean cameraEnabled;
    private boolean speakerEnabled = true;
    private boolean frontCamera = true;
    private boolean videoUp;
    private boolean screenShare;
    private Object lastRenderedView;
    private final Set<VideoParams> remoteViews = new LinkedHashSet<>();
    private final AvListeners listeners = new AvListeners();

    public static synchronized AvMainHelper getInstance() {
        if (instance == null) {
            instance = new AvMainHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** With the app id the server hands out for this meeting. */
    public void init(Context context, int sdkAppId) {
        init(context);
        this.sdkAppId = sdkAppId;
    }

    /** Who listens to the room's members, commands and microphones. */
    public AvListeners getListeners() {
        return listeners;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void login(final String userId, final String userToken, final AvCallback callback) {
        ILiveLoginManager.getInstance().iLiveLogin(userId, userToken, answer(new Runnable() {
            @Override
            public void run() {
                AvMainHelper.this.userId = userId;
                AvMainHelper.this.userToken = userToken;
                loggedIn = true;
            }
        }, callback));
    }

    public void logout(AvCallback callback) {
        ILiveLoginManager.getInstance().iLiveLogout(answer(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
                loggedIn = false;
                userId = null;
                userToken = null;
            }
        }, callback));
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public boolean isLoginAs(String userId, String userToken) {
        return loggedIn && TextUtils.equals(this.userId, userId) && TextUtils.equals(this.userToken, userToken);
    }

    /** Creates and enters the room as its host (the master). */
    public void createRoom(int roomId, String roleName, boolean autoRender, boolean highAudioQuality, AvCallback callback) {
        enterRoom(roomId, userId, roleName, true, callback);
    }

    public void createRoom(String roomId, String roleName, boolean autoRender, boolean highAudioQuality, AvCallback callback) {
        createRoom(parseRoomId(roomId), roleName, autoRender, highAudioQuality, callback);
    }

    /** Enters the room created by hostId. */
    public void joinRoom(int roomId, String hostId, String roleName, boolean autoRender, boolean highAudioQuality, AvCallback callback) {
        enterRoom(roomId, hostId, roleName, false, callback);
    }

    private void enterRoom(final int roomId, String hostId, final String roleName, final boolean master, AvCallback callback) {
        ILiveRoomOption option = new ILiveRoomOption(hostId).controlRole(roleName);
        AvCallback entered = answer(new Runnable() {
            @Override
            public void run() {
                AvMainHelper.this.roomId = roomId;
                AvMainHelper.this.roleName = roleName;
                AvMainHelper.this.master = master;
                inRoom = true;
                micEnabled = master;
            }
        }, callback);
        if (master) {
            ILiveRoomManager.getInstance().createRoom(roomId, option, entered);
        } else {
            ILiveRoomManager.getInstance().joinRoom(roomId, option, entered);
        }
    }

    static int parseRoomId(String roomId) {
        try {
            return Integer.parseInt(roomId);
        } catch (Exception e) {
            return 0;
        }
    }

    public void quitRoom(AvCallback callback) {
        ILiveRoomManager.getInstance().quitRoom(answer(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        }, callback));
    }

    private void leaveRoom() {
        inRoom = false;
        roomId = 0;
        master = false;
        micEnabled = false;
        cameraEnabled = false;
        videoUp = false;
        screenShare = false;
        remoteViews.clear();
    }

    /** In a room, as the SDK sees it. */
    public boolean isEnterRoom() {
        return ILiveRoomManager.getInstance().isEnterRoom();
    }

    public Integer getRoomId() {
        return inRoom ? roomId : null;
    }

    public String getSelfId() {
        return userId;
    }

    public String getUserAccount() {
        return userId;
    }

    public String getHostId() {
        return ILiveRoomManager.getInstance().getHostId();
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isMaster() {
        return master;
    }

    public void switchToMaster() {
        master = true;
    }

    public void switchToGuest() {
        master = false;
        videoUp = false;
        cameraEnabled = false;
    }

    public void enableMic(boolean enable) {
        micEnabled = inRoom && enable;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public int getMicState() {
        return micEnabled ? 1 : 0;
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = inRoom && enable;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void enableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public void enableScreenShare(boolean enable, AvCallback callback) {
        if (enable && !inRoom) {
            fail(callback, ILiveRoomManager.ERR_NOT_IN_ROOM, "not in room");
            return;
        }
        screenShare = enable;
        succeed(callback);
    }

    /** Starts sending video (camera on). */
    public void upVideo() {
        videoUp = inRoom;
        cameraEnabled = videoUp;
    }

    public void downVideo() {
        videoUp = false;
        cameraEnabled = false;
    }

    public boolean hasVideo() {
        return videoUp;
    }

    /** Every switch as heartbeat bits (STATE_*). */
    public int getHeartBeatState() {
        int state = 0;
        if (inRoom) {
            state |= STATE_IN_ROOM;
        }
        if (micEnabled) {
            state |= STATE_MIC;
        }
        if (cameraEnabled) {
            state |= STATE_CAMERA;
        }
        if (speakerEnabled) {
            state |= STATE_SPEAKER;
        }
        if (videoUp) {
            state |= STATE_VIDEO_UP;
        }
        return state;
    }

    /** Re-applies the switches after the room told something changed. */
    public void refreshStatus() {
        if (!inRoom) {
            leaveRoom();
        }
    }

    /** Asks for the video of another member's stream, to be drawn while in this room. */
    public void requestRemoteView(VideoParams params) {
        if (inRoom && params != null) {
            remoteViews.add(params);
        }
    }

    /** Asks again for the streams requested; outside a room there are none. */
    public void requestViews() {
        if (!inRoom) {
            remoteViews.clear();
        }
    }

    /** The other members' streams requested in this room. */
    public List<VideoParams> getRemoteViews() {
        return new ArrayList<>(remoteViews);
    }

    /**
     * Whether a stream is being sent: this user's own camera (srcType 1) or screen (srcType 2)
     * from the switches, another member's while it is requested.
     */
    public boolean isVideoOn(VideoParams params) {
        if (params == null || !inRoom) {
            return false;
        }
        if (TextUtils.equals(VideoParams.IdentifierUtils.stripSuffix(params.getIdentifier()), userId)) {
            return params.isSubStream() ? screenShare : videoUp;
        }
        return remoteViews.contains(params);
    }

    /** Draws the last drawn view again (after the role or the screen turned). */
    public void updateRender() {
        if (lastRenderedView instanceof MyILiveRootView) {
            ((MyILiveRootView) lastRenderedView).renderCurrent();
        }
    }

    public void onViewRendered(Object view) {
        lastRenderedView = view;
    }

    /** Leaves everything and forgets the account. */
    public void destroy() {
        ILiveLoginManager.getInstance().iLiveLogout(null);
        leaveRoom();
        loggedIn = false;
        userId = null;
        userToken = null;
        lastRenderedView = null;
    }

    /** The SDK's answer to a call: on success the step runs first; the caller hears the answer either way. */
    private static AvCallback answer(final Runnable onSuccess, final AvCallback callback) {
        return new AvCallback() {
            @Override
            public void onSuccess(Object data) {
                onSuccess.run();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(module, errCode, errMsg);
                }
            }
        };
    }

    private static void succeed(AvCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private static void fail(AvCallback callback, int code, String message) {
        if (callback != null) {
            callback.onError("AvMainHelper", code, message);
        }
    }
}
