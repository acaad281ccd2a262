package com.galvonex.imsdk.mars.task.send;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.result.SendResult;

/** Default: over the long link while it is up, else the short link; names the group when there is one. */
public class MarsDefaultSendTask extends MarsRouteSendTask {

    public MarsDefaultSendTask(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(groupId, userId, message, callback);
    }

    @Override
    protected boolean namesGroup() {
        return true;
    }

    @Override
    protected boolean overLongLink() {
        return MarsServiceProxy.getInstance().isConnected();
    }
}
