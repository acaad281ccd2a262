package com.galvonex.imsdk.mars.task.send;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.result.SendResult;

/** Alternative send mode: over the short link, naming only the user. */
public class MarsPrivateSendTask extends MarsRouteSendTask {

    public MarsPrivateSendTask(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(groupId, userId, message, callback);
    }

    @Override
    protected boolean namesGroup() {
        return false;
    }

    @Override
    protected boolean overLongLink() {
        return false;
    }
}
