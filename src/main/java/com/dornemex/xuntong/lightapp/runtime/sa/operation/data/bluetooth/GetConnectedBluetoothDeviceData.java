/*
 * Lists service UUIDs to look for among connected devices; its comment says only one is supported.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

public class GetConnectedBluetoothDeviceData implements IProguard {

    /**
     * services : ["0000aa22-0000-1000-8000-00805f9b34fb"] // 必填，在所有已连接的蓝牙配件中搜索指定蓝牙服务的蓝牙设备，目前只支持单个ID查找
     */
    public String[] services;
}
