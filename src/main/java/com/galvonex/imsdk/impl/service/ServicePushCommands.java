/*
 * Queues one PingTask per call with the command map stored under "commands"; the cast needs a
 * HashMap or null, and any other Map type throws ClassCastException.
 */
package com.galvonex.imsdk.impl.service;

import com.galvonex.imsdk.impl.PushApi;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.imsdk.task.PingTask;

import java.util.HashMap;
import java.util.Map;

public class ServicePushCommands implements PushApi {

    @Override
    public void pushCommands(Map<String, String> commands) {
        PingTask task = new PingTask();
        task.properties.putSerializable("commands", (HashMap<String, String>) commands);
        IMServiceProxy.enqueue(task);
    }

}
