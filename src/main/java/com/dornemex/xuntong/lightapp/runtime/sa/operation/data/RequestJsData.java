/*
 * Describes an HTTP request coming from script: method, URL, body serializer, body, headers and a
 * cache flag; data is typed Object because it holds either a JSON object or a form-data string.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

import java.util.Map;

import lombok.Data;

@Data
public class RequestJsData implements IProguard {
    /**
     * 1. post
     * 2. get
     */
    private String method;
    /**
     * url地址
     */
    private String url;
    /**
     * 1. json
     * 2. formData
     */
    private String serializer;
    /**
     * 1. json obj
     * 2. formData字符串
     */
    private Object data;
    /**
     * headers
     */
    private Map<String, String> headers;
    /**
     * 是否允许缓存
     */
    private boolean allowCache;
}
