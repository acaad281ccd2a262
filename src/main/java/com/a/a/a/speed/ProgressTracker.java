package com.a.a.a.speed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProgressTracker {
    private double lastPercent = 0;

    /**
     * Returns true only when the rounded percentage rises; e.g. 1234 of 100000 rounds to 0.01,
     * giving 1.0 percent.
     */
    public boolean advanced(long position, long fileLength) {
        // Locale.US keeps the decimal point a dot so parseDouble below does not fail; a fileLength
        // of 0 would make the ratio non-numeric, so no progress is reported for an unknown length.
        if (fileLength == 0) {
            return false;
        }
        String usedPercentString = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(position * 1.0 / fileLength);

        // 将下载百分比转换为double型数字
        double usedPercent = Double.parseDouble(usedPercentString);

        usedPercent *= 100;

        // Rounding can reach 100 before the last byte; holding at 99 leaves 100 for true
        // completion.
        if (usedPercent >= 100 && position < fileLength) {
            usedPercent = 99;
        }
        if (usedPercent <= lastPercent) {
            lastPercent = usedPercent;
            return false;
        }

        lastPercent = usedPercent;

        return true;
    }
}
