/*
 * Declares the video meeting view model: camera, mic and speaker controls, access to the roster,
 * the meeting model and the observable video state, one-time intent handling, camera switching and
 * choosing which user fills the main view.
 */
package com.galvonex.meeting.video.busi.ing.home.vm;

import android.content.Intent;

import com.galvonex.meeting.av.home.IAVViewModel;
import com.galvonex.meeting.video.request.model.VideoCtoModel;

public interface IVideoViewModel extends IAVViewModel {
    void enableCamera();

    void enableCamera(boolean enable);

    void enableMic();

    void enableMic(boolean enable);

    void enableSpeaker();

    void enableSpeaker(boolean enable);

    AllPeople getAllPeople();

    VideoCtoModel getVideoCtoModel();

    VideoDataInstance getVideoDataInstance();

    /**
     * 处理传入的intent
     */
    void initIntent(Intent intent);

    /**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * 切换某个用户为主视图
     *
     * @param index 该用户所在的位置
     */
    void switchMain(int index);
}
