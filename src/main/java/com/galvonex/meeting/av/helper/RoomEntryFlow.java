/*
 * Drives login and room entry for one set of RoomOptionsBuilder options and reports progress to a
 * RoomEventListener. setEventListener resets the retry count and starts the flow. An existing
 * login is reused for the same user, replaced for another user, or made fresh when there is none.
 * Any current room is then quit before the target room is created or joined. Login and entry
 * failures share one retry counter, so at most three retries are spent across both steps.
 */
package com.galvonex.meeting.av.helper;

import com.galvonex.meeting.av.callback.AvCallbackAdapter;
import com.galvonex.meeting.av.helper.main.AvMainHelper;

public class RoomEntryFlow implements RoomListenerHost {
    private RoomOptionsBuilder options;
    private RoomEventListener callback;
    /**
     * Reset only by setEventListener and raised only by shouldGiveUp; login and entry retries both
     * draw on it.
     */
    private int retryCount;
    private AvCallbackAdapter loginCallback = new AvCallbackAdapter() {
        @Override
        public void onSucceed() {
            super.onSucceed();
            // Reports the retries spent on login before entry begins; the path that is already
            // logged in reports 0 instead.
            callback.onRetry(retryCount);
            enterOrJoinRoom();
        }

        @Override
        public void onFailed(int errCode, String errInfo) {
            super.onFailed(errCode, errInfo);
            if (shouldGiveUp()) {
                callback.onLoginFail(errInfo);
            } else {
                login();
            }
        }
    };
    private AvCallbackAdapter enterCallback = new AvCallbackAdapter() {
        @Override
        public void onSucceed() {
            super.onSucceed();
            callback.onRoleEntered(retryCount, options.role);
        }

        @Override
        public void onFailed(int errCode, String errInfo) {
            super.onFailed(errCode, errInfo);
            if (shouldGiveUp()) {
                callback.onEnterFail(errInfo);
            } else {
                // A failed entry retries only the join; login is not repeated.
                joinRoom();
            }
        }
    };

    public RoomEntryFlow(RoomOptionsBuilder options) {
        this.options = options;
    }

    private void startFlow() {
        // Reuse the current login for the same user, otherwise log out and log in again
        if (AvMainHelper.getInstance().isLogin()) {
            if (AvMainHelper.getInstance().isLoginAs(options.userId, options.userToken)) {
                callback.onRetry(0);
                enterOrJoinRoom();
            } else {
                AvMainHelper.getInstance().logout(new AvCallbackAdapter() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        login();
                    }
                });
            }
        } else {
            login();
        }
    }

    private void enterOrJoinRoom() {
        if (AvMainHelper.getInstance().isEnterRoom()) {
            // Leaves the current room first and joins only after the quit completes, so the two
            // never overlap.
            AvMainHelper.getInstance().quitRoom(new AvCallbackAdapter() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    joinRoom();
                }
            });
        } else {
            joinRoom();
        }
    }

    private void joinRoom() {
        // Creators create the room; everyone else joins it, which needs creatorUid.
        if (options.isCreator) {
            AvMainHelper.getInstance().createRoom(options.roomId, getRoleName(), options.autoEnter, false, enterCallback);
        } else {
            AvMainHelper.getInstance().joinRoom(options.roomId, options.creatorUid, getRoleName(), options.autoEnter, false, enterCallback);
        }
    }

    private String getRoleName() {
        // role must be set, because a switch on a null enum throws NullPointerException; any role
        // other than the three listed maps to Guest.
        switch (options.role) {
            case GUEST:
                return "Guest";
            case LIVE_GUEST:
                return "LiveGuest";
            case LIVE_MASTER:
                return "LiveMaster";
            default:
                return "Guest";
        }
    }

    private boolean shouldGiveUp() {
        // For example, failures at counts 0, 1 and 2 retry and raise the count to 3; the fourth
        // failure gives up, so a single step is tried at most four times.
        if (retryCount >= 3) return true;
        retryCount++;
        return false;
    }

    private void login() {
        AvMainHelper.getInstance().login(options.userId, options.userToken, loginCallback);
    }

    @Override
    public void setEventListener(RoomEventListener listener) {
        this.callback = listener;
        // Resets the count before starting, so calling this again restarts the whole flow with a
        // fresh retry budget.
        retryCount = 0;
        startFlow();
    }

}
