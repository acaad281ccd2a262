package com.galvonex.meeting.live.busi.ing.helper;

import android.text.TextUtils;

import com.galvonex.meeting.av.helper.AbsHeartBeatSender;
import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.live.busi.ing.bean.LivingMsgBean;
import com.galvonex.meeting.live.request.LiveRequestHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.request.model.LiveHeartBeatCtoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live broadcast the user is in, beyond its screen: its model (kept by LiveIngHelper), who
 * presents on the big video, the chat so far and the heartbeat. It lasts until clear (the
 * broadcast is over for this user).
 */
public class LiveSessionHelper {
    private static final LiveSessionHelper INSTANCE = new LiveSessionHelper();

    /** The big video went from one stream to another. */
    public interface MainScreenChangeListener {
        void onMainScreenChanged(VideoParams oldMain, VideoParams newMain);
    }

    private final List<MainScreenChangeListener> mainScreenChangeListeners = new CopyOnWriteArrayList<>();
    private final List<LivingMsgBean> msgs = new ArrayList<>();
    private final AbsHeartBeatSender heartBeatSender = new LiveHeartBeatSender();

    public static LiveSessionHelper getInstance() {
        return INSTANCE;
    }

    public LiveCtoModel getLiveCtoModel() {
        return LiveIngHelper.getInstance().getLiveCtoModel();
    }

    public void addMainScreenChangeListener(MainScreenChangeListener listener) {
        if (listener != null && !mainScreenChangeListeners.contains(listener)) {
            mainScreenChangeListeners.add(listener);
        }
    }

    public void removeMainScreenChangeListener(MainScreenChangeListener listener) {
        mainScreenChangeListeners.remove(listener);
    }

    /**
     * The stream on the big video: the presenter's camera (srcType 1) or screen (srcType 2). Until
     * someone is made presenter, the creator's camera.
     */
    public VideoParams getMainVideoParams() {
        LiveCtoModel model = getLiveCtoModel();
        if (model == null) {
            return new VideoParams();
        }
        if (TextUtils.isEmpty(model.getLiveMasterUid())) {
            return new VideoParams(model.getCreatorUid(), 1);
        }
        int srcType = model.getLiveMasterSrcType() > 0 ? model.getLiveMasterSrcType() : 1;
        return new VideoParams(model.getLiveMasterUid(), srcType);
    }

    /** Makes masterUid the presenter with that stream, here only (the server and room are told apart). */
    public void refreshMain(String masterUid, int masterType) {
        LiveCtoModel model = getLiveCtoModel();
        if (model != null) {
            VideoParams oldMain = getMainVideoParams();
            model.refreshMain(masterUid, masterType);
            VideoParams newMain = getMainVideoParams();
            for (MainScreenChangeListener listener : mainScreenChangeListeners) {
                listener.onMainScreenChanged(oldMain, newMain);
            }
        }
    }

    public synchronized void addMsg(LivingMsgBean msg) {
        msgs.add(msg);
    }

    public AbsHeartBeatSender getHeartBeatSender() {
        return heartBeatSender;
    }

    /** The broadcast is over for this user: its heartbeat, chat and model go. */
    public void clear() {
        heartBeatSender.stop();
        synchronized (this) {
            msgs.clear();
        }
        mainScreenChangeListeners.clear();
        LiveIngHelper.getInstance().clear();
    }

    /** Every 5 s the server is told the user is still in the broadcast (live/heartbeat). */
    private static class LiveHeartBeatSender extends AbsHeartBeatSender {
        @Override
        public void sendHeartBeat(String yzjRoomId, final HeartBeatListener callback) {
            LiveRequestHelper.fetchHeartBeat(yzjRoomId, new MeetingRequestCallback<LiveHeartBeatCtoModel>() {
                @Override
                protected void onSuccess(LiveHeartBeatCtoModel result) {
                    super.onSuccess(result);
                    if (result != null) {
                        callback.onHeartBeat(result);
                    }
                }
            });
        }
    }
}
