package com.melvenix.android.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Which vendor ROM the phone runs (EMUI, MIUI, FLYME, OPPO, VIVO, ...), read from the ROM's own
 * system properties, and the ROMs whose camera needs its reported video size.
 */
public final class RomInfoUtils {

    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_OTHER = "OTHER";

    private static String romName;

    private RomInfoUtils() {
    }

    public static synchronized String getRomName() {
        if (romName != null) {
            return romName;
        }
        if (!TextUtils.isEmpty(getProp("ro.build.version.emui"))) {
            romName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
            romName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(getProp("ro.build.version.opporom"))) {
            romName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(getProp("ro.vivo.os.version"))) {
            romName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(getProp("ro.smartisan.version"))) {
            romName = ROM_SMARTISAN;
        } else if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains(ROM_FLYME)) {
            romName = ROM_FLYME;
        } else {
            romName = ROM_OTHER;
        }
        return romName;
    }

    /** Huawei and Xiaomi ROMs record with the camera's own supported video size. */
    public static boolean isRomWithVideoSizeQuirk() {
        String rom = getRomName();
        return ROM_EMUI.equals(rom) || ROM_MIUI.equals(rom);
    }

    /** Other makers whose recorder rejects the profile's size. */
    public static boolean isOtherRomWithVideoSizeQuirk() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("meizu") || maker.contains("oppo") || maker.contains("vivo");
    }

    private static String getProp(String name) {
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Throwable e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
