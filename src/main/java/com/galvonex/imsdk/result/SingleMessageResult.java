package com.galvonex.imsdk.result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of messages of one chat: the messages, the group, the server's count, whether older
 * ones follow, and the message id the page was asked from.
 */
public class SingleMessageResult<T> extends BaseResult {
    public String groupId;
    public int count;
    public boolean hasMore;
    public String requestMsgId;
    private List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
