/*
 * Builds a ping command with type 3 and sub-type 0, and no request body.
 */
package com.galvonex.imsdk.task;

/**
 * ping消息
 **/
public class PingTask extends BaseTask {

    public PingTask() {
        super();
        setTypeAndSubType(3, 0);
        priority = PRIORITY_MEDIUM;
    }
}
