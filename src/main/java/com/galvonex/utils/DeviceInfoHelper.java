package com.galvonex.utils;

import android.os.Build;

import com.galvonex.checkin.domain.DeviceInfo;

import java.io.File;

/**
 * The device's name, root state and identity for requests that report them.
 */
public final class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    /** "Manufacturer Model", e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }

    /** True when an su binary is on one of the usual paths. */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(getDeviceName(), isRooted());
    }

    /**
     * The device's IMEI is not readable by apps from Android 10 on; the install's device id
     * stands for it.
     */
    public static String getIMEI() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }
}
