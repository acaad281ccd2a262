/*
 * Holds one check-in sign record: location, Wi-Fi hotspot, photo ids, remark, time and sign point
 * fields. fromCursor turns rows of the checkinsigndb table back into objects by reading each
 * column as a string and parsing the numeric ones. toJson and toString render the whole object,
 * the first as JSON and the second as readable text.
 */
package com.galvonex.checkin.data.database;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.logsdk.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打卡签到
 */
public class CheckinSignData implements Serializable {
    /**
     * 经度
     */
    public double lng = 0d;
    /**
     * 纬度
     */
    public double lat = 0d;
    /**
     * 热点SSID
     */
    public String ssid = "";
    /**
     * 热点BSSID
     */
    public String bssid = "";
    /**
     * 图片
     */
    public String photoIds = "";
    public String token = "";
    public String configId = "";
    public String feature = "";
    public String featureDetail = "";
    /**
     * 备注
     */
    public String remark = "";
    public String recordId = "";
    public String id = "";
    public String date = "";
    public int clockInType = 0;
    public long time = 0;//签到时间
    /**
     * fromCursor reads no attachment column, so objects loaded from the database keep this empty
     * list.
     */
    public List<StatusAttachment> attachment = new ArrayList<>();

    /**
     * 签到索引
     */
    public int pointIndex;
    /**
     * 签到类型
     */
    public String pointType;
    /**
     * 签到点ID
     */
    public String pointId;

    /**
     * Each new instance gets a fresh UUID as id; fromCursor replaces it with the stored id column,
     * so rows loaded back keep their stored id.
     */
    public CheckinSignData() {
        id = ContextUtils.getUUID();
    }

    /**
     * Builds an object from the cursor's current row, so the caller must have moved the cursor
     * onto a row first. If any read or parse throws, the error is logged and the partly filled
     * object is still returned. Fields read before the failure hold the row's values and later
     * ones keep their defaults; id keeps the fresh UUID if the very first read fails.
     */
    public static CheckinSignData fromCursor(Cursor cursor) {
        final CheckinSignData data = new CheckinSignData();
        try {
            data.id = cursor.getString(cursor.getColumnIndex("id"));
            data.date = cursor.getString(cursor.getColumnIndex("sign_date"));
            data.configId = cursor.getString(cursor.getColumnIndex("config_id"));
            // Coordinates are stored as text, so a null or non-numeric value here throws and ends
            // the reading, leaving every later field at its default.
            data.lng = Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude")));
            data.lat = Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude")));
            data.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
            data.bssid = cursor.getString(cursor.getColumnIndex("bssid"));
            data.photoIds = cursor.getString(cursor.getColumnIndex("photoids"));
            data.token = cursor.getString(cursor.getColumnIndex("token"));
            // configId was already read from config_id, and this second read from configid is the
            // value the object keeps; the helper writes the same value to both columns.
            data.configId = cursor.getString(cursor.getColumnIndex("configid"));
            data.feature = cursor.getString(cursor.getColumnIndex("feature"));
            data.featureDetail = cursor.getString(cursor.getColumnIndex("featuredetail"));
            data.remark = cursor.getString(cursor.getColumnIndex("remark"));
            data.recordId = cursor.getString(cursor.getColumnIndex("recordid"));
            data.time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            // Integer.valueOf accepts only plain integer text, so a value such as "1.0" here would
            // throw and leave pointIndex, pointType and pointId unread.
            data.clockInType = Integer.valueOf(cursor.getString(cursor.getColumnIndex("clockintype")));
            data.pointIndex = Integer.valueOf(cursor.getString(cursor.getColumnIndex("pointIndex")));
            data.pointType = cursor.getString(cursor.getColumnIndex("pointType"));
            data.pointId = cursor.getString(cursor.getColumnIndex("pointId"));
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        return data;
    }

    public String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CheckinSignData: [ lng: " + lng + " lat: " + lat + " ssid: " + ssid + " bssid: " + bssid + " photoIds: " + photoIds + "\n token: " + token + " configId: " + configId + " remark:" + remark + " recordId: " + recordId + " id: " + id + " date: " + date + " clockInType: " + clockInType + "\n time: " + time + " feature: " + feature + " featureDetail: " + featureDetail + " attachment: " + attachment + "]");
        return sb.toString();
    }
}
