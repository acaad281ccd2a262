/*
 * Pairs a device record with the list of events to upload. AgendaUploadFactory.createUploadBean
 * fills both fields, and Gson writes them under the keys device and list.
 */
package com.galvonex.agenda.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class AgendaUploadBean  implements IProguardKeeper {
    private DeviceBean device;//设备信息
    private List<AgendaEventBean> list;//日程列表

    public DeviceBean getDevice() {
        return device;
    }

    public List<AgendaEventBean> getList() {
        return list;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setList(List<AgendaEventBean> list) {
        this.list = list;
    }
}
