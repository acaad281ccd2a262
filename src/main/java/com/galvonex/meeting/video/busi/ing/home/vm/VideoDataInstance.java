/*
 * Holds the LiveData that the video screen observes: the tile array, the main tile, a requested
 * screen orientation, and the camera, speaker and mic states. VideoViewModelImpl writes the device
 * states and, through its show helper callback, the tiles.
 */
package com.galvonex.meeting.video.busi.ing.home.vm;

import android.arch.lifecycle.MutableLiveData;
import android.util.SparseArray;

public class VideoDataInstance {
    /**
     * Set to the array that the show helper reports on each change.
     */
    private MutableLiveData<SparseArray<SubVideoInfo>> subVideoInfos = new MutableLiveData<>();
    private MutableLiveData<SubVideoInfo> mainVideo = new MutableLiveData<>();
    private MutableLiveData<RequestScreen> requestScreen = new MutableLiveData<>();
    /**
     * No initial value is set, so these read null until the view model first writes them.
     */
    private MutableLiveData<Boolean> cameraEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> speakerEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> micEnabled = new MutableLiveData<>();

    public MutableLiveData<Boolean> getMicEnabled() {
        return micEnabled;
    }

    public enum RequestScreen {
        LAND,
        PORTRAIT
    }

    public MutableLiveData<SparseArray<SubVideoInfo>> getSubVideoInfos() {
        return subVideoInfos;
    }

    public MutableLiveData<SubVideoInfo> getMainVideo() {
        return mainVideo;
    }

    public MutableLiveData<RequestScreen> getRequestScreen() {
        return requestScreen;
    }

    public MutableLiveData<Boolean> getCameraEnabled() {
        return cameraEnabled;
    }

    public MutableLiveData<Boolean> getSpeakerEnabled() {
        return speakerEnabled;
    }
}
