package com.galvonex.meeting.video.busi.ing.home.vm;

import android.arch.lifecycle.l;
import android.util.SparseArray;

/**
 * Observable state shared between the view model and its screens. Each getter returns the same
 * holder every time, so observers attach once. Holders start with no value until the first
 * setValue.
 */
public class VideoDataInstance {
    private l<SparseArray<SubVideoInfo>> subVideoInfos = new l<>();
    private l<SubVideoInfo> mainVideo = new l<>();
    private l<RequestScreen> requestScreen = new l<>();
    private l<Boolean> cameraEnabled = new l<>();
    private l<Boolean> speakerEnabled = new l<>();
    private l<Boolean> micEnabled = new l<>();

    public l<Boolean> getMicEnabled() {
        return micEnabled;
    }

    public enum RequestScreen {
        LAND,
        PORTRAIT
    }

    public l<SparseArray<SubVideoInfo>> getSubVideoInfos() {
        return subVideoInfos;
    }

    public l<SubVideoInfo> getMainVideo() {
        return mainVideo;
    }

    public l<RequestScreen> getRequestScreen() {
        return requestScreen;
    }

    public l<Boolean> getCameraEnabled() {
        return cameraEnabled;
    }

    public l<Boolean> getSpeakerEnabled() {
        return speakerEnabled;
    }
}
