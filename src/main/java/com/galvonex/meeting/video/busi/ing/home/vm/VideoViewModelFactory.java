package com.galvonex.meeting.video.busi.ing.home.vm;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.galvonex.meeting.video.request.model.VideoCtoModel;

/** Makes the video meeting's view model for its start/join reply and the user to show first. */
public class VideoViewModelFactory implements ViewModelProvider.Factory {
    private final VideoCtoModel videoCtoModel;
    private final String specifiedLivingUserId;

    public VideoViewModelFactory(VideoCtoModel videoCtoModel, String specifiedLivingUserId) {
        this.videoCtoModel = videoCtoModel;
        this.specifiedLivingUserId = specifiedLivingUserId;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new VideoViewModelImpl(videoCtoModel, specifiedLivingUserId);
    }
}
