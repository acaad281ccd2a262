/*
 * Request describing the socket endpoint: its URL is the configured client name plus
 * "?useMS=true", it has no callback, and parse yields null.
 */
package com.galvonex.networksdk.ws;

import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;

public class WebSocketRequest extends Request<Void> {
    public WebSocketRequest() {
        super(0, SdkConfig.getInstance().getClientName() + "?useMS=true", null);
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
