/*
 * Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here). Login: an account signs in
 * with its user id and the user sig the app's server handed out; the stand-in refuses an empty id or sig, as the SDK
 * does. Rooms live in memory in ILiveRoomManager.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    /** The SDK's error codes: bad parameters, and a call that needs a login. */
    public static final int ERR_INVALID_PARAM = 1004;
    public static final int ERR_NOT_LOGIN = 8001;
    private static final String MODULE = "ILiveLogin";
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private volatile String loginId;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        if (id == null || id.isEmpty() || sig == null || sig.isEmpty()) {
            if (callBack != null) {
                callBack.onError(MODULE, ERR_INVALID_PARAM, "no user id or user sig");
            }
            return;
        }
        loginId = id;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    /** Leaves the room entered, then signs out. */
    public void iLiveLogout(ILiveCallBack callBack) {
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            ILiveRoomManager.getInstance().quitRoom(null);
        }
        loginId = null;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    public String getMyUserId() {
        return loginId;
    }
}
