package com.galvonex.imsdk.mars.task.send;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.result.SendResult;

/** New send mode: over the long link, naming the group when there is one. */
public class MarsDirectSendTask extends MarsRouteSendTask {

    public MarsDirectSendTask(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(groupId, userId, message, callback);
    }

    @Override
    protected boolean namesGroup() {
        return true;
    }

    @Override
    protected boolean overLongLink() {
        return true;
    }
}
