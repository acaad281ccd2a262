package com.galvonex.meeting.live.busi.ing.home.vm;

import android.arch.lifecycle.MutableLiveData;

import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.live.busi.ing.bean.LivePersonEvent;
import com.galvonex.meeting.live.busi.ing.bean.LivingMsgBean;
import com.galvonex.meeting.live.busi.ing.bean.RequestMicProgress;
import com.galvonex.meeting.live.busi.ing.bean.VideoParamsWrapper;
import com.galvonex.meeting.live.request.model.LiveShareCtoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Observable state of a live broadcast shared between the view model and its screens. Each getter
 * returns the same holder every time, so observers attach once.
 */
public class LiveDataHolder {
    private final MutableLiveData<Boolean> fromCreate = new MutableLiveData<>();
    private final MutableLiveData<String> suspendTip = new MutableLiveData<>();
    private final MutableLiveData<String> tip = new MutableLiveData<>();
    private final MutableLiveData<LiveRole> role = new MutableLiveData<>();
    private final MutableLiveData<Integer> onlineCount = new MutableLiveData<>();
    private final MutableLiveData<VideoParamsWrapper> mainVideo = new MutableLiveData<>();
    private final MutableLiveData<VideoParamsWrapper> subVideo = new MutableLiveData<>();
    private final MutableLiveData<LivePersonEvent> subPerson = new MutableLiveData<>();
    private final MutableLiveData<IConnectPeople> connectPeopleData = new MutableLiveData<>();
    private final MutableLiveData<LivePerson> connectRequest = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unreadConnect = new MutableLiveData<>();
    private final MutableLiveData<Boolean> micInvite = new MutableLiveData<>();
    private final MutableLiveData<Integer> micState = new MutableLiveData<>();
    private final MutableLiveData<RequestMicProgress> requestMicProgress = new MutableLiveData<>();
    private final MutableLiveData<Boolean> landscape = new MutableLiveData<>();
    private final MutableLiveData<Integer> rotationAngle = new MutableLiveData<>();
    private final MutableLiveData<Integer> screenRotation = new MutableLiveData<>();
    private final MutableLiveData<Integer> commentHeight = new MutableLiveData<>();
    private final MutableLiveData<List<LiveShareCtoModel>> shares = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareScreenReady = new MutableLiveData<>();
    private final MessagesData messages = new MessagesData();

    /** The chat so far; add appends a line and tells the observers. */
    public static class MessagesData extends MutableLiveData<List<LivingMsgBean>> {
        private final List<LivingMsgBean> list = new ArrayList<>();

        public void add(LivingMsgBean msg) {
            list.add(msg);
            setValue(Collections.unmodifiableList(new ArrayList<>(list)));
        }
    }

    /** Whether the screen was opened by the creator right after creating. */
    public MutableLiveData<Boolean> getFromCreate() {
        return fromCreate;
    }

    /** Shown when the screen comes back from suspended. */
    public MutableLiveData<String> getSuspendTip() {
        return suspendTip;
    }

    public MutableLiveData<String> getTip() {
        return tip;
    }

    public MutableLiveData<LiveRole> getRole() {
        return role;
    }

    public MutableLiveData<Integer> getOnlineCount() {
        return onlineCount;
    }

    public MutableLiveData<VideoParamsWrapper> getMainVideo() {
        return mainVideo;
    }

    public MutableLiveData<VideoParamsWrapper> getSubVideo() {
        return subVideo;
    }

    public MutableLiveData<LivePersonEvent> getSubPerson() {
        return subPerson;
    }

    public MutableLiveData<IConnectPeople> getConnectPeopleData() {
        return connectPeopleData;
    }

    /** The latest request for the mic still to be answered. */
    public MutableLiveData<LivePerson> getConnectRequest() {
        return connectRequest;
    }

    public MutableLiveData<Boolean> getUnreadConnect() {
        return unreadConnect;
    }

    /** The creator invites this guest onto video. */
    public MutableLiveData<Boolean> getMicInvite() {
        return micInvite;
    }

    public MutableLiveData<Integer> getMicState() {
        return micState;
    }

    public MutableLiveData<RequestMicProgress> getRequestMicProgress() {
        return requestMicProgress;
    }

    public MutableLiveData<Boolean> getLandscape() {
        return landscape;
    }

    public MutableLiveData<Integer> getRotationAngle() {
        return rotationAngle;
    }

    public MutableLiveData<Integer> getScreenRotation() {
        return screenRotation;
    }

    public MutableLiveData<Integer> getCommentHeight() {
        return commentHeight;
    }

    public MutableLiveData<List<LiveShareCtoModel>> getShares() {
        return shares;
    }

    public MutableLiveData<Boolean> getShareScreenReady() {
        return shareScreenReady;
    }

    public MessagesData getMessages() {
        return messages;
    }
}
