/*
 * A service contract for recording a log string under a category name.
 */
package com.galvonex.android.service;

import com.galvonex.android.service.base.IYzjService;

/**
 * 事件跟踪服务
 *
 */
public interface ITraceEventService extends IYzjService {

    void traceEvent(String category, String log);

}
