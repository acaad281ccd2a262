/*
 * Describes one participant tile in the video grid: the person, the stream parameters, a load
 * state, and flags for screen sharing, audio and main-view placement. The factories fill the
 * common fields, and the flags are set afterwards through setters. Equality is by user id alone,
 * so two infos for the same user compare equal whatever their video state.
 */
package com.galvonex.meeting.video.busi.ing.home.vm;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.bean.LivePerson;

public class SubVideoInfo {
    private SubVideoInfoType subVideoInfoType;
    private LivePerson livePerson;
    private VideoParams videoParams;
    private boolean isScreenSharer;
    private boolean hasAudio;
    private boolean isMain;

    public static SubVideoInfo create(@NonNull LivePerson livePerson, VideoParams videoParams, SubVideoInfoType subVideoInfoType, boolean isScreenSharer) {
        SubVideoInfo subVideoInfo = new SubVideoInfo(livePerson);
        subVideoInfo.setVideoParams(videoParams);
        subVideoInfo.setSubVideoInfoType(subVideoInfoType);
        subVideoInfo.setScreenSharer(isScreenSharer);
        return subVideoInfo;
    }

    public void setSubVideoInfoType(SubVideoInfoType subVideoInfoType) {
        this.subVideoInfoType = subVideoInfoType;
    }

    /**
     * Leaves the load type and stream parameters null, so hasVideo and hasLiveVideo are false and
     * only the screen-sharer flag can make isShowingVideo true.
     */
    public static SubVideoInfo createScreenSharer(@NonNull LivePerson livePerson, boolean isScreenSharer) {
        SubVideoInfo subVideoInfo = new SubVideoInfo(livePerson);
        subVideoInfo.setScreenSharer(isScreenSharer);
        return subVideoInfo;
    }

    public String getUserId() {
        return livePerson.getUserId();
    }

    public SubVideoInfo(@NonNull LivePerson livePerson) {
        this.livePerson = livePerson;
    }

    public LivePerson getLivePerson() {
        return livePerson;
    }

    /**
     * A missing value yields a new empty VideoParams on every call, and it is not stored, so
     * changes made to it are lost.
     */
    public VideoParams getVideoParams() {
        if (videoParams == null) {
            return new VideoParams();
        }
        return videoParams;
    }

    /**
     * Only the person, load type, identifier and source type carry over; the screen-sharer, audio
     * and main flags start false in the copy.
     */
    public SubVideoInfo copy() {
        SubVideoInfo subVideoInfo = new SubVideoInfo(livePerson);
        subVideoInfo.setSubVideoInfoType(subVideoInfoType);
        if (videoParams != null) {
            subVideoInfo.setVideoParams(new VideoParams(videoParams.getIdentifier(), videoParams.getSrcType()));
        }
        return subVideoInfo;
    }

    public SubVideoInfoType getSubVideoInfoType() {
        return subVideoInfoType;
    }

    /**
     * A screen sharer counts as showing video even without a sub-stream.
     */
    public boolean isShowingVideo() {
        return isScreenSharer || hasLiveVideo();
    }

    public boolean isMain() {
        return isMain;
    }

    public boolean hasLiveVideo() {
        return videoParams != null && videoParams.isSubStream();
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SubVideoInfo)) {
            return false;
        }
        SubVideoInfo other = (SubVideoInfo) obj;
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(other.getUserId(), getUserId());
    }

    /**
     * Reads the load state only, whether or not stream parameters are present; hasLiveVideo checks
     * the parameters instead.
     */
    public boolean hasVideo() {
        return subVideoInfoType == SubVideoInfoType.HAD_VIDEO;
    }

    public void setVideoParams(VideoParams videoParams) {
        this.videoParams = videoParams;
    }

    public void setScreenSharer(boolean screenSharer) {
        isScreenSharer = screenSharer;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    @Override
    public String toString() {
        return "SubVideoInfo{" +
                "subVideoInfoType=" + subVideoInfoType +
                ", livePerson=" + livePerson +
                ", videoParams=" + videoParams +
                ", isScreenSharer=" + isScreenSharer +
                ", hasAudio=" + hasAudio +
                ", isMain=" + isMain +
                '}';
    }

    public enum SubVideoInfoType {
        LOADING,
        HAD_VIDEO,
        NO_VIDEO
    }
}
