/*
 * Maps operation names to the BaseOperation classes that handle them. The table is built once, in
 * a static block, when the class loads. Both "config" and "runtime.auth" resolve to
 * CheckTicketOperation.
 */
package com.dornemex.xuntong.lightapp.runtime.sa;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.CheckAppAuthOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.HttpRequestOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ui.ChangeNavStyleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ui.ToastOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.handler.CheckTicketOperation;

import java.util.HashMap;
import java.util.Map;

public class OperationRegistry {

    /**
     * Never handed out directly; only copies leave through getOperations.
     */
    private final static Map<String, Class<? extends BaseOperation>> OPERATIONS = new HashMap<String, Class<? extends BaseOperation>>();

    static {
        OPERATIONS.put("config", CheckTicketOperation.class);
        OPERATIONS.put("runtime.auth", CheckTicketOperation.class);
        // cloudoffice
        OPERATIONS.put("cloudoffice.request", HttpRequestOperation.class);
        // ui
        OPERATIONS.put("ui.changeNavStyle", ChangeNavStyleOperation.class);
        OPERATIONS.put("ui.toast", ToastOperation.class);
        OPERATIONS.put("cloudoffice.checkAppAuth", CheckAppAuthOperation.class);
    }


    /**
     * Returns a fresh HashMap copy on each call, so callers may add or remove entries without
     * changing the shared table; the Class objects inside are the same ones.
     */
    public static Map<String, Class<? extends BaseOperation>> getOperations() {
        return new HashMap<String, Class<? extends BaseOperation>>(OPERATIONS);
    }

}
