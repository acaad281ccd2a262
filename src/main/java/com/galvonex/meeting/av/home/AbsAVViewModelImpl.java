package com.galvonex.meeting.av.home;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.text.TextUtils;

import com.galvonex.common.ui.alert.SystemAlertHelper;
import com.galvonex.meeting.av.callback.MeetingStatusListener;
import com.galvonex.meeting.av.helper.AbsHeartBeatSender;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.model.AbsStartCtoModel;

/**
 * What live and video meeting view models share: once the room is entered the heartbeat runs and
 * the people are read; the heartbeat's news (people changed, rejoin, ended) is acted on; the end of
 * the meeting tears the session down and is published for the screen.
 */
public abstract class AbsAVViewModelImpl extends ViewModel implements IAVViewModel {

    /** Told by a ready helper how entering the room went. */
    public interface ReadyListener {
        void onReady();

        void onFailed(String info);
    }

    private final AbsStartCtoModel startCtoModel;
    private final MutableLiveData<Boolean> meetingEnded = new MutableLiveData<>();
    private final MutableLiveData<String> enterFailed = new MutableLiveData<>();
    private final MeetingStatusListener statusListener = new StatusListener();
    private final BaseDataInstance baseDataInstance = new BaseDataInstance();
    /** Asks for the permission to draw over other apps (floating ball, screen share). */
    protected final SystemAlertHelper systemAlertHelper = new SystemAlertHelper();
    private boolean ended;
    private boolean keepMeeting;

    protected AbsAVViewModelImpl(AbsStartCtoModel startCtoModel) {
        this.startCtoModel = startCtoModel;
    }

    /** true once the meeting is over for this user (ended, or left as its creator). */
    public MutableLiveData<Boolean> getMeetingEnded() {
        return meetingEnded;
    }

    /** Why entering the room failed. */
    public MutableLiveData<String> getEnterFailed() {
        return enterFailed;
    }

    public BaseDataInstance getBaseDataInstance() {
        return baseDataInstance;
    }

    /**
     * Leaving tears the meeting down for all when this user created it or it has ended; a meeting
     * kept on (setDestroyMeeting(false)) goes down only when it has ended.
     */
    protected boolean isDestroyMeeting() {
        return ended || (!keepMeeting && isCreator());
    }

    /** false keeps the meeting on when the screen goes (it goes on in a window). */
    protected void setDestroyMeeting(boolean destroy) {
        keepMeeting = !destroy;
    }

    /** The meeting is over: heartbeat, floating window and AV session stop. */
    protected void processMeetingEnd() {
        ended = true;
        getHeartBeatHelper().stop();
        closeFloatBall();
        AvMainHelper.getInstance().destroy();
        meetingEnded.setValue(true);
    }

    protected abstract void closeFloatBall();

    protected abstract void goToOpenFloatBall(boolean clickWidget, int left, int top);

    @Override
    public void minimize(boolean clickWidget, int left, int top) {
        setDestroyMeeting(false);
        goToOpenFloatBall(clickWidget, left, top);
    }

    protected abstract AbsHeartBeatSender getHeartBeatHelper();

    protected abstract void refreshOnlineUser();

    @Override
    public void refresh() {
        listenToHeartBeat();
        refreshOnlineUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCleared() {
        getHeartBeatHelper().clearListener(statusListener);
        super.onCleared();
    }

    private void listenToHeartBeat() {
        AbsHeartBeatSender sender = getHeartBeatHelper();
        sender.setListener(statusListener);
        String roomId = startCtoModel.getYzjRoomId();
        if (!TextUtils.equals(roomId, sender.getYzjRoomId())) {
            sender.start(roomId);
        }
    }

    /** In the room: the heartbeat starts and the people are read. */
    public class ReadyCallback implements ReadyListener {
        @Override
        public void onReady() {
            refresh();
        }

        @Override
        public void onFailed(String info) {
            enterFailed.setValue(info);
        }
    }

    private class StatusListener implements MeetingStatusListener {
        @Override
        public void onHeartBeatTick(int state) {
        }

        @Override
        public void onRejoin() {
            loginAndJoin();
        }

        @Override
        public void onUserChanged() {
            update();
        }

        @Override
        public void onOngoing() {
        }

        @Override
        public void onEnd() {
            processMeetingEnd();
        }
    }
}
