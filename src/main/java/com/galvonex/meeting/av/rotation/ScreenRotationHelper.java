/*
 * Converts an orientation value to an angle in degrees through two lazily built lookup tables, one
 * for portrait and one for landscape, and reads the system auto-rotate setting.
 */
package com.galvonex.meeting.av.rotation;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseIntArray;

// Maps orientation values to rotation angles in degrees
public class ScreenRotationHelper {
    private static SparseIntArray portraitMap;
    private static SparseIntArray landscapeMap;

    /**
     * Unlike the landscape table, this table is public and is returned as the shared instance
     * itself.
     */
    public static SparseIntArray getPortraitMap() {
        if (portraitMap == null) {
            portraitMap = new SparseIntArray();
            portraitMap.put(1, 0);
            portraitMap.put(8, 90);
            portraitMap.put(9, 180);
            portraitMap.put(0, 270);
        }
        return portraitMap;
    }

    private static SparseIntArray getLandscapeMap() {
        if (landscapeMap == null) {
            landscapeMap = new SparseIntArray();
            landscapeMap.put(0, 0);
            landscapeMap.put(3, 90);
            landscapeMap.put(2, 180);
            landscapeMap.put(1, 270);
        }
        return landscapeMap;
    }

    public static boolean isAutoRotateOn(Context context) {

        try {
            // True only when the setting equals 1; if the setting is missing, the exception is
            // printed and the result is false.
            return android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getLandscapeAngle(int orientation) {
        // A key that is not in the table gives 0; for example, landscape orientation 5 returns 0,
        // the same as key 0.
        return getLandscapeMap().get(orientation, 0);
    }

    public static int getPortraitAngle(int orientation) {
        return getPortraitMap().get(orientation, 0);
    }
}
