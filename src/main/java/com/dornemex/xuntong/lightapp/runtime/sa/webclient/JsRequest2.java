/*
 * Splits a bridge URL of the form scheme:method:callbackId[:params] into its parts. For
 * "bridge:getInfo:7:%7B%22a%22%3A1%7D" the method is getInfo, the callback ID is 7 and params is
 * the decoded JSON {"a":1}; the first part is ignored.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webclient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 文 件 名: JsRequest2.java
 */
public class JsRequest2 {
    // 方法名
    private String method;

    private String callbackId;

    // 参数
    private JSONObject params;

    public JSONObject getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * A null or blank url leaves every field unchanged. Parts after the fourth are dropped, so
     * params must be URL-encoded to keep any colon inside it. A blank fourth part or "undefined"
     * leaves params null, and text that is not JSON makes the JSONObject constructor throw.
     */
    public void parse(String url) throws Exception {

        if (url == null || url.trim().length() == 0) {
            return;
        }
        String[] arrayStrings = url.split(":");
        if (arrayStrings.length < 3) {
            throw new IllegalArgumentException("参数无法解码,编码错误");
        }

        method = arrayStrings[1];
        callbackId = arrayStrings[2];

        if (arrayStrings.length > 3) {
            String paramObj = arrayStrings[3];
            if (paramObj == null || paramObj.trim().length() == 0) {
                return;
            }

            try {
                paramObj = URLDecoder.decode(paramObj, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("参数无法解码,编码错误");
            }
            if ("undefined".equals(paramObj)) {
                return;
            }

            params = new JSONObject(paramObj);
        }
    }
}
