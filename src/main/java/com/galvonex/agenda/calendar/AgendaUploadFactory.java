/*
 * Builds the payload for uploading calendar events and turns beans into org.json objects.
 * createUploadBean wraps the caller's event list with a device record made from the current device
 * name and device id. toJsonObject then converts that payload, or any other IProguardKeeper bean,
 * into a JSONObject.
 */
package com.galvonex.agenda.calendar;

import com.google.gson.Gson;
import com.galvonex.agenda.model.AgendaEventBean;
import com.galvonex.agenda.model.AgendaUploadBean;
import com.galvonex.agenda.model.DeviceBean;
import com.galvonex.request.IProguardKeeper;
import com.galvonex.utils.DeviceIdProvider;
import com.galvonex.utils.DeviceInfoHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgendaUploadFactory {

    /**
     * T-->String-->JSONObject
     */
    public static JSONObject toJsonObject(IProguardKeeper obj) throws JSONException {
        // The bean is written to a JSON string with Gson and the string is parsed again with
        // org.json. A null bean gives null rather than an empty object, so callers must check the
        // result.
        JSONObject jsonObject = null;
        if (obj != null) {
            Gson gson = new Gson();
            String json = gson.toJson(obj);

            jsonObject = new JSONObject(json);
        }
        return jsonObject;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * the payload. The device name goes into the deviceType field.
     */
    public static AgendaUploadBean createUploadBean(List<AgendaEventBean> list) {
        String dName = DeviceInfoHelper.getDeviceName();
        String dId = DeviceIdProvider.getInstance().getDeviceId();
        DeviceBean deviceCon = new DeviceBean();
        deviceCon.setDeviceId(dId);
        deviceCon.setDeviceType(dName);
        AgendaUploadBean uploadBean = new AgendaUploadBean();
        uploadBean.setDevice(deviceCon);
        uploadBean.setList(list);
        return uploadBean;
    }
}
