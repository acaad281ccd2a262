/*
 * Holds the id of the app to return to, in one public field.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class AppBackData implements IProguardKeeper {
    /**
     * 要返回应用的id
     */
    public String appId;
}
