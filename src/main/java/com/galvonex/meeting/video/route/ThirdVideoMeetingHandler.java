/*
 * Answers the micro-app operation named createThirdVideoMeeting by creating a VideoHost for the
 * calling activity, passing the caller's parameters straight through.
 */
package com.galvonex.meeting.video.route;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.galvonex.meeting.common.service.api.OperationProvider;
import com.galvonex.meeting.video.host.VideoHost;

/**
 * 微应用交互处理
 */

public class ThirdVideoMeetingHandler implements OperationProvider {
    @Override public boolean isSupported(String name) {
        // Exact, case-sensitive match; the plain createVideoMeeting name belongs to
        // VideoMeetingHandler.
        return TextUtils.equals("createThirdVideoMeeting", name);
    }

    @Override public BaseJsOperation createOperation(Activity activity, Object... params) {
        return new VideoHost(activity, params);
    }
}
