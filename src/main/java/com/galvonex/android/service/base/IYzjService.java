/*
 * The marker bound for service types. YzjServiceManager.getService only returns types that extend
 * it.
 */
package com.galvonex.android.service.base;

public interface IYzjService extends IProguard {
}
