/* Stand-in for the Sina Weibo share SDK 3.x (needs the Weibo app; cannot be had here): reads the share result that the Weibo client puts in the intent. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
