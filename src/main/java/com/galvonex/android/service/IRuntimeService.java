/*
 * A service contract that returns runtime values: debug mode, an open token, consumer key and
 * secret, a header signature, network id, user agent and user identity fields.
 */
package com.galvonex.android.service;

import android.support.annotation.NonNull;

import com.galvonex.android.service.base.IYzjService;

/**
 * 服务的作用： 平台运行需要的参数，根据服务约定名提供对应的参数。
 */

public interface IRuntimeService extends IYzjService {
    /**
     * 是否是debug模式
     *
     * @return true or false
     */
    boolean debugAble();

    String openToken();

    String consumerKey();

    String consumerSecret();

    String headerSignature();

    String networkId();

    String userAgent();

    String userId();

    String userName();

    String userHeadUrl();

    /**
     * Takes a key, which must not be null, and a Class argument. The value comes back as Object,
     * so callers cast it themselves.
     */
    Object teamParams(@NonNull String key, Class clazz);
}
