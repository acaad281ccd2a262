/*
 * Reports cellular signal strength and a coarse network type string for logging. The signal
 * reading is cached in two public static fields shared by all callers, so calls within ten seconds
 * reuse the last reading instead of asking the telephony service again.
 */
package com.galvonex.logsdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

public class NetworkUtils {
    public static long lastUpdateTime;
    public static int signalDbm;

    public static int getSignalStrength(Context context) {
        // lastUpdateTime starts at 0, so the first call always queries. For a reading stored at
        // time t, a call at t+9000 ms returns the stored value and a call at t+10001 ms queries
        // again.
        if (System.currentTimeMillis() - lastUpdateTime <= 10 * 1000) {
            return signalDbm;
        }
        int signal = 0;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 17) {
                List<CellInfo> cellInfoList = tm.getAllCellInfo();
                if (cellInfoList != null) {
                    // Each recognised cell overwrites signal, so the result is the dBm of the last
                    // recognised cell in the list. Other cell types, and WCDMA below API 18, leave
                    // it unchanged, and below API 17 the value stays 0.
                    for (CellInfo cellInfo : cellInfoList) {
                        if (cellInfo instanceof CellInfoGsm) {
                            signal = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            signal = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            if (Build.VERSION.SDK_INT >= 18) {
                                signal = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            signal = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                        }
                    }
                }
            }
            // The cache is updated only after a complete read. If anything throws, the fields keep
            // their old values and the current signal is returned without being cached.
            lastUpdateTime = System.currentTimeMillis();
            signalDbm = signal;
        } catch (Exception e) {
        }
        return signal;
    }

    public static String getNetworkType(Context context) {
        // Checked in this order, so Wi-Fi wins over any mobile type; if nothing matches, the
        // result is "none".
        if (ConnectivityUtil.isWifi(context))
            return "wifi";
        else if (ConnectivityUtil.is4G(context))
            return "4g";
        else if (ConnectivityUtil.is3G(context))
            return "3g";
        else if (ConnectivityUtil.is2G(context))
            return "2g";
        return "none";
    }
}
