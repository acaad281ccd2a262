/*
 * One row of the offline sign-config table, kept as four public text fields. fromCursor fills them
 * from the current row, using the column names in
 * CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo. toString joins all four fields into one
 * line of text.
 */
package com.galvonex.checkin.data.database;

import android.database.Cursor;

public class CheckInSignConfigDBData {
    public String configData;
    public String configId;
    public String configLat;
    public String configLon;

    /**
     * Reads the row under the cursor without moving it. Unlike PointBean.fromCursor, any failure
     * returns null rather than a partly filled object.
     */
    public static CheckInSignConfigDBData fromCursor(Cursor cursor){
        try {
            CheckInSignConfigDBData signConfigDBData = new CheckInSignConfigDBData();
            // configData comes from the SAVE_DATE column, the same column the helper's
            // getContentValues writes configData into, so the value survives a write and a read.
            signConfigDBData.configData = cursor.getString(cursor.getColumnIndex(CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.SAVE_DATE));
            signConfigDBData.configId = cursor.getString(cursor.getColumnIndex(CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.CONFIG_ID));
            signConfigDBData.configLat = cursor.getString(cursor.getColumnIndex(CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.CONFIG_LAT));
            signConfigDBData.configLon = cursor.getString(cursor.getColumnIndex(CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.CONFIG_LON));
            return signConfigDBData;
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public String toString() {
        return "CheckInSignConfigDBData: configId: " +configId + " configData: " + configData + " configLat: " + configLat + " configLon:" + configLon;
    }
}
