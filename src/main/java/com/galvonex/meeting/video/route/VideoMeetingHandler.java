/*
 * Answers the micro-app operation named createVideoMeeting by creating an UnifyVideoHost for the
 * calling activity, passing on the caller's parameters.
 */
package com.galvonex.meeting.video.route;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.galvonex.meeting.common.service.api.OperationProvider;
import com.galvonex.meeting.video.host.UnifyVideoHost;

/**
 * 微应用交互处理
 */

public class VideoMeetingHandler implements OperationProvider {
    @Override
    public boolean isSupported(String name) {
        // Exact match only, so it does not accept createThirdVideoMeeting, which
        // ThirdVideoMeetingHandler matches.
        return TextUtils.equals("createVideoMeeting", name);
    }

    @Override
    public BaseJsOperation createOperation(Activity activity, Object... params) {
        return new UnifyVideoHost(activity, params);
    }
}
