/*
 * Routes the JS bridge name "voiceMeetingRecordFile" to a new RecordFileOperation for the
 * activity, which answers recording queries. Extra params are not forwarded, and the name must
 * match exactly.
 */
package com.galvonex.meeting.audio.route;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.galvonex.meeting.audio.bridge.RecordFileOperation;
import com.galvonex.meeting.common.service.api.OperationProvider;

public class RecordFileHandler implements OperationProvider {
    @Override
    public BaseJsOperation createOperation(Activity activity, Object... params) {
        return new RecordFileOperation(activity);
    }

    @Override
    public boolean isSupported(String recvApp) {
        return TextUtils.equals("voiceMeetingRecordFile", recvApp);
    }
}
