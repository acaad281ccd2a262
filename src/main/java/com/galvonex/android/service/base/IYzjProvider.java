/*
 * The provider contract. YzjServiceManager calls applyOptions once when providers load, stores the
 * provider under getServiceName, and calls newService on every lookup.
 */
package com.galvonex.android.service.base;

import android.content.Context;

public interface IYzjProvider<E extends IYzjService> extends IProguard {

    /**
     * 提供服务名给外部使用。服务名要唯一。
     * @return 服务名
     */
    String getServiceName();
    E newService(Context context);
    void applyOptions(Context context);
}
