package com.galvonex.meeting.live.busi.ing.home.vm;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.List;

/**
 * The people of a live broadcast around its video: those asking for the mic, those the creator
 * invited, those connected (on video), and requests left unanswered too long ("over"). The
 * boolean answers tell whether anything changed.
 */
public interface IConnectPeople {

    /** An invited person did not come onto video in time. */
    interface OnBusyListener {
        void onBusy(LivePerson livePerson);
    }

    void setOnBusyListener(OnBusyListener listener);

    void setMaxConnectCount(int maxConnectCount);

    /** Whether the person is connected or invited, or one more fits. */
    boolean canConnect(LivePerson person);

    void addRequest(LivePerson person);

    void addInvited(LivePerson person);

    boolean addConnected(LivePerson person);

    boolean removeConnected(LivePerson person);

    void remove(LivePerson person);

    boolean ignoreRequest(LivePerson person);

    boolean ignoreOver(LivePerson person);

    /** Drops everyone no longer in the broadcast. */
    boolean updateOnline(List<LivePerson> online);

    void clear();
}
