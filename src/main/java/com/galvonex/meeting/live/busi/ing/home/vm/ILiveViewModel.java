package com.galvonex.meeting.live.busi.ing.home.vm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.galvonex.meeting.av.home.IAVViewModel;
import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

/**
 * Live broadcast view model: the creator presents (or hands the big video to someone), guests
 * watch, ask for the mic or are invited to it, chat and like.
 */
public interface ILiveViewModel extends IAVViewModel {
    LiveCtoModel getLiveCtoModel();

    LiveDataHolder getLiveDataInstance();

    IAllPeople getAllPeople();

    IConnectPeople getConnectPeople();

    /** Handles the intent the screen was opened with (created, joined, or back from suspended). */
    void initIntent(Intent intent);

    /** A value the screen measured while getting ready. */
    void update(String param, long data);

    boolean isMaster();

    boolean isMaster(String uid);

    boolean isCreator(String uid);

    void onConfigurationChanged(Activity activity);

    /** The keyboard under the comment box is bottomHeight high (0: gone). */
    void changeViewHeight(int bottomHeight);

    void readyShowCommentEdit();

    void sendText(String text);

    void like();

    void share();

    void setMute(boolean isMute);

    /** Asks the overlay permission before the screen is shared. */
    void readyShareScreen(FragmentActivity activity);

    void shareScreen();

    /** Puts masterId's stream (masterType 1 camera, 2 screen) on the big video. */
    void updateMaster(String masterId, int masterType);

    /** Guest: asks the creator for the mic. */
    void requestMic();

    /** Guest: goes off video. */
    void downMic();

    void agreeInvite();

    void rejectInvite();

    void cleanUnReadConnectMsg();

    /** Creator: invites a person onto video. */
    void inviteConnect(LivePerson person);

    void agreeRequest(LivePerson person);

    void ignoreRequest(LivePerson person);

    void ignoreOver(LivePerson person);

    void disconnect(String uid, int positionWhenInConnecting);

    void disconnect(LivePerson person);
}
