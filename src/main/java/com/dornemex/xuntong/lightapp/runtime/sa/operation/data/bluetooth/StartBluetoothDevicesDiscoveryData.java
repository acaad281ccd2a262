/*
 * Device-discovery options with defaults for omitted fields: an empty service list, duplicate
 * reports allowed, and an interval of zero.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

public class StartBluetoothDevicesDiscoveryData implements IProguard {
    public String[] services = new String[0];            //    是否必填，检索需要过滤的蓝牙设备服务uuid列表
    public boolean allowDuplicatesKey = true;        // 是否必填，上报蓝牙设备是否允许重复上报。
    public int interval = 0;       //是否必填，上报蓝牙设备间隔 0解释为上报所有。>0 为 interval 上报一次	ms/次
}
