/*
 * Builds a request that sends a public account id together with an integer data value.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

public class SubscribePublicAccountRequest extends BaseRequest {
    private String id;

    /**
     * Sent as given; it stays 0 if setData is never called.
     */
    private int data;

    @Override
    public void initRequest() {

        setRequestPath(1, "ecLite/convers/pubacct/subscribePublicAccount.action");
    }

    @Override
    public RequestParam[] getParams() {
        return RequestParam.of("id", id)
                .addInt("data", data)
                .toArray();
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }
}
