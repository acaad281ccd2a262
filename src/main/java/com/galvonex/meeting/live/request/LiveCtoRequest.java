/*
 * Narrows the parent's start model to LiveCtoModel and sends both success hooks through one
 * overridable method.
 */
package com.galvonex.meeting.live.request;

import com.galvonex.meeting.av.model.AbsStartCtoModel;
import com.galvonex.meeting.av.request.StartRequestCallback;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

public class LiveCtoRequest extends StartRequestCallback {
    @Override
    protected void onModelSuccess(AbsStartCtoModel liveCtoModel) {
        startLiveModel((LiveCtoModel) liveCtoModel);
    }

    /**
     * Both success paths end here, and each casts to LiveCtoModel first. An override that skips
     * the super call stops the parent's onModelSuccess from running.
     */
    protected void startLiveModel(LiveCtoModel liveCtoModel) {
        super.onModelSuccess(liveCtoModel);
    }

    @Override
    protected void onSuccess(Object model) {
        startLiveModel((LiveCtoModel) model);
    }
}
