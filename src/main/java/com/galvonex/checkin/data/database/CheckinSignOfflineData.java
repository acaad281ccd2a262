/*
 * Holds one check-in sign recorded offline, together with its upload state. Attachments are kept
 * twice: as the attachment list and as that list's JSON text in attachmentJson. attachmentToJson
 * fills the text from the list, and fromCursor parses it back into the list. Objects are built
 * from a database row by fromCursor or from JSON by fromJson.
 */
package com.galvonex.checkin.data.database;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.logsdk.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线打卡签到
 */
public class CheckinSignOfflineData extends JsonEntity implements Serializable {

    public String id = "";
    public double lng = 0d;
    public double lat = 0d;
    public String ssid = "";
    public String bssid = "";
    public String photoIds = "";
    public String token = "";
    public String configId = "";
    public String feature = "";
    public String featureDetail = "";
    public String remark = "";
    public String recordId = "";
    public long time = 0;//签到时间
    public int clockInType = 0;

    /**
     * Kept apart from attachment so the list can be stored in one text column. It is brought up to
     * date only when attachmentToJson is called.
     */
    public String attachmentJson = "";
    public List<StatusAttachment> attachment = new ArrayList<>();

    public String xtoken;

    /**
     * 离线数据上传状态
     */
    public int uploadState = 0;

    public CheckinSignOfflineData() {
        id = ContextUtils.getUUID();
    }

    /**
     * Reads the cursor's current row. If a read or parse throws, the error is logged and the
     * partly filled object is returned: fields after the failure keep their defaults and
     * attachment stays an empty list.
     */
    public static CheckinSignOfflineData fromCursor(Cursor cursor) {
        final CheckinSignOfflineData data = new CheckinSignOfflineData();
        try {
            data.id = cursor.getString(cursor.getColumnIndex("id"));
            data.configId = cursor.getString(cursor.getColumnIndex("configid"));
            data.attachmentJson = cursor.getString(cursor.getColumnIndex("attachmentjson"));
            data.lng = Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude")));
            data.lat = Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude")));
            data.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
            data.bssid = cursor.getString(cursor.getColumnIndex("bssid"));
            data.photoIds = cursor.getString(cursor.getColumnIndex("photoids"));
            data.token = cursor.getString(cursor.getColumnIndex("token"));
            data.xtoken = cursor.getString(cursor.getColumnIndex("xtoken"));
            // This reads the same column as at the start of the method, so configId ends with that
            // value.
            data.configId = cursor.getString(cursor.getColumnIndex("configid"));
            data.feature = cursor.getString(cursor.getColumnIndex("feature"));
            data.featureDetail = cursor.getString(cursor.getColumnIndex("featuredetail"));
            data.remark = cursor.getString(cursor.getColumnIndex("remark"));
            data.recordId = cursor.getString(cursor.getColumnIndex("recordid"));
            data.time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            data.clockInType = Integer.valueOf(cursor.getString(cursor.getColumnIndex("clockintype")));

            TypeToken<List<StatusAttachment>> typeToken = new TypeToken<List<StatusAttachment>>() {
            };
            final Gson gson = new Gson();
            // An empty or null attachmentJson makes Gson return null, so attachment falls back to
            // an empty list.
            data.attachment = gson.fromJson(data.attachmentJson, typeToken.getType());
            if (data.attachment == null) {
                data.attachment = new ArrayList<>();
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

        return data;
    }

    /**
     * Gson builds the object through the no-arg constructor, so id keeps a fresh UUID when the
     * JSON has no id field.
     */
    public static CheckinSignOfflineData fromJson(String json) {
        return JsonHelper.getGson().fromJson(json, CheckinSignOfflineData.class);
    }

    /**
     * Until this runs, changes to attachment are not reflected in attachmentJson. For example, an
     * empty list becomes "[]".
     */
    public void attachmentToJson() {
        attachmentJson = JsonHelper.getGson().toJson(attachment);
        if (attachmentJson == null) {
            attachmentJson = "";
        }
    }

    /**
     * Copies into the existing list instead of replacing it, and leaves attachmentJson unchanged.
     * A null argument throws after the list has already been cleared.
     */
    public void setStatusAttachment(List<StatusAttachment> attachmentList) {
        attachment.clear();
        attachment.addAll(attachmentList);
    }
}
