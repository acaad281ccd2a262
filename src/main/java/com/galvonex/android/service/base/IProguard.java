/*
 * An empty marker interface. IYzjService and IYzjProvider extend it, so every service type and
 * provider type carries it.
 */
package com.galvonex.android.service.base;

public interface IProguard {

}
