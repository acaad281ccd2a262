/*
 * Starts a room session from an AbsStartCtoModel. The first start builds a RoomEntryFlow from the
 * model and from the subclass's role and auto-enter choice, then hands it a listener that forwards
 * events to the StartCallback. Once entry succeeds, started is set, and later start calls skip the
 * flow and only call onStart and then onEntered.
 */
package com.galvonex.meeting.av.start;

import com.galvonex.meeting.av.helper.RoomEntryFlow;
import com.galvonex.meeting.av.helper.RoomListenerHost;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.av.model.AbsStartCtoModel;

public abstract class AbsRoomStarter {
    private AbsStartCtoModel model;
    private boolean started;
    protected StartCallback callback;
    private RoomListenerHost starter;

    protected AbsRoomStarter(AbsStartCtoModel model) {
        this.model = model;
    }

    public void setCallback(StartCallback callback) {
        this.callback = callback;
    }

    protected abstract LiveRole getRole();

    protected abstract boolean isAutoEnter();

    protected abstract void onEntered();

    protected String getInvitationId() {
        return model.getInvitationId();
    }

    protected String getYzjRoomId() {
        return model.getYzjRoomId();
    }

    /**
     * setCallback must be called first, because callback is used without a null check.
     */
    public void start() {
        if (starter == null) {
            try {
                // For example, "1234" gives 1234; a non-numeric or null id throws
                // NumberFormatException and reports onFail with no flow built, so a later start
                // tries the parse again.
                int webRoomId = Integer.valueOf(model.getProviderRoomId());
                starter = new RoomEntryFlow(new RoomListenerHost.RoomOptionsBuilder(model.isCreator())
                        .setRoomId(webRoomId)
                        .setUserId(model.getProviderUsrId())
                        .setUserToken(model.getProviderUsrToken())
                        .setCreatorUid(model.getCreatorUid())
                        .setAutoEnter(isAutoEnter())
                        .setRole(getRole())
                );
            } catch (NumberFormatException e) {
                e.printStackTrace();
                callback.onFail("Error roomId:"+model.getProviderRoomId());
                return;
            }
        }
        callback.onStart();
        if (started) {
            onEntered();
            return;
        }
        // setEventListener starts the flow, so calling start again before entry succeeds restarts
        // it with a fresh retry count.
        starter.setEventListener(new StartCallbackAdapter(callback) {
            @Override
            public void onRoleEntered(int retryCount, LiveRole role) {
                // Set before the callbacks run, so a start call made from onRoleReady or onEntered
                // takes the already-started path.
                started = true;
                super.onRoleEntered(retryCount, role);
                onEntered();
            }
        });

    }

    /**
     * Both failure kinds become onFail, and the retry counts are dropped.
     */
    private static class StartCallbackAdapter implements RoomListenerHost.RoomEventListener {

        private StartCallback callback;

        private StartCallbackAdapter(StartCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onEnterFail(String info) {
            callback.onFail(info);
        }

        @Override
        public void onLoginFail(String info) {
            callback.onFail(info);
        }

        @Override
        public void onRetry(int retryCount) {
            callback.onRetry();
        }

        @Override
        public void onRoleEntered(int retryCount, LiveRole role) {
            callback.onRoleReady(role);
        }
    }

}
