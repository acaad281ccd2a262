/*
 * Routes the JS bridge name "createVoiceMeeting" to an AudioMeetingCreator page. isSupported is an
 * exact, case-sensitive match, and createOperation passes only the activity, not the extra params.
 */
package com.galvonex.meeting.audio.route;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.galvonex.meeting.audio.bridge.AudioMeetingCreator;
import com.galvonex.meeting.common.service.api.OperationProvider;

public class AudioMeetingCreatorHandler implements OperationProvider {
    @Override
    public BaseJsOperation createOperation(Activity activity, Object... params) {
        return new AudioMeetingCreator(activity);
    }

    @Override
    public boolean isSupported(String recvApp) {
        return TextUtils.equals("createVoiceMeeting", recvApp);
    }
}
