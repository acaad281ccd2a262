package com.galvonex.meeting.av.callback;

import com.tencent.ilivesdk.ILiveCallBack;

/**
 * Outcome of an audio/video room operation, in the iLive SDK's own callback form.
 */
public interface AvCallback extends ILiveCallBack<Object> {
}
