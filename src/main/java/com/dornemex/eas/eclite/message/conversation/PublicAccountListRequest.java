/*
 * Builds a request for the public account list; it sets only its path and sends no parameters.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

public class PublicAccountListRequest extends BaseRequest {

    @Override
    public void initRequest() {

        setRequestPath(1, "ecLite/convers/pubacct/publicAccountList.action");
    }

    @Override
    public RequestParam[] getParams() {
        return RequestParam.EMPTY;
    }
}
