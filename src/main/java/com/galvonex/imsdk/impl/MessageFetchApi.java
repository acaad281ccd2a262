package com.galvonex.imsdk.impl;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.result.SingleMessageResult;

/** Loads message pages of a chat, prefetches them and marks them read. */
public interface MessageFetchApi {
    void loadMessages(String groupId, String userId, int direction, String fromTime, String fromId, int count,
                      ResultCallback<SingleMessageResult<YunMessage>> callback);

    void markRead(String groupId, String userId, String localId, ResultCallback<Boolean> callback);

    void prefetchMessages(String groupId, String fromId, ResultCallback<SingleMessageResult<YunMessage>> callback);
}
