/*
 * Event payload carrying a Bluetooth connection state code and an extra message describing that
 * state.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.request.IProguardKeeper;

public class OnBluetoothConnectionStateChangeData implements IProguardKeeper {
    /**
     * extraMsg : stateResult extra message
     * state : 20
     */
    public String extraMsg;
    public int state;

}
