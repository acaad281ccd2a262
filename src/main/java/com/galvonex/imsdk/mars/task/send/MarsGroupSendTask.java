package com.galvonex.imsdk.mars.task.send;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.result.SendResult;

/** Legacy send mode: over the short link, naming the group when there is one. */
public class MarsGroupSendTask extends MarsRouteSendTask {

    public MarsGroupSendTask(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(groupId, userId, message, callback);
    }

    @Override
    protected boolean namesGroup() {
        return true;
    }

    @Override
    protected boolean overLongLink() {
        return false;
    }
}
