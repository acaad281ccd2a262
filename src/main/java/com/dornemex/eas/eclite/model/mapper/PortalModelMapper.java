/*
 * Builds PortalModel app entries from the current row of a database cursor. fromCursor
 * deserializes the whole model from the json column. fromCursorIndex copies individual columns and
 * takes only the hybrid settings from that json. fromIdCursor returns just the id column. Callers
 * must place the cursor on a row first.
 */
package com.dornemex.eas.eclite.model.mapper;

import android.database.Cursor;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

public final class PortalModelMapper {

    public static PortalModel fromCursor(Cursor cursor) {
        // Uses a fresh Gson rather than JsonHelper's instance; exceptions from the read or the
        // parse reach the caller.
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), PortalModel.class);
    }

    public static PortalModel fromCursorIndex(Cursor cursor) {
        PortalModel app = new PortalModel();

        // Any exception is printed and the partly filled model is returned, so fields after the
        // failing column keep their defaults.
        try {
            app.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
            app.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
            app.setAppLogo(cursor.getString(cursor.getColumnIndex("appLogo")));
            app.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
            app.setAppDldURL(cursor.getString(cursor.getColumnIndex("appDldURL")));
            app.setWebURL(cursor.getString(cursor.getColumnIndex("webURL")));
            app.setAppNote(cursor.getString(cursor.getColumnIndex("appNote")));
            app.setAppClientVersion(cursor.getString(cursor.getColumnIndex("appClientVersion")));
            app.setAppType(cursor.getInt(cursor.getColumnIndex("appType")));
            app.setVersionUpdateTime(cursor.getString(cursor.getColumnIndex("versionUpdateTime")));
            // Integer flags become true only when the column holds exactly 1; isOpen, fIsBout and
            // accessControl follow the same rule.
            app.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) == 1);
            app.setAppActionMode(cursor.getInt(cursor.getColumnIndex("appActionMode")));
            app.setPortalType(cursor.getInt(cursor.getColumnIndex("portalType")));
            app.setPid(cursor.getString(cursor.getColumnIndex("pid")));
            app.setDetailURL(cursor.getString(cursor.getColumnIndex("detailURL")));
            app.setExpUrl(cursor.getString(cursor.getColumnIndex("expUrl")));
            app.reqStatus = cursor.getInt(cursor.getColumnIndex("reqStatus"));
            app.setTagsStr(cursor.getString(cursor.getColumnIndex("tagsStr")));
            app.FIsFree = cursor.getInt(cursor.getColumnIndex("fIsFree"));
            app.isOrder = cursor.getInt(cursor.getColumnIndex("isOrder"));
            // Some model fields read from differently named columns, such as isexpired, isAuth and
            // infoUrlStr.
            app.isExpired = cursor.getInt(cursor.getColumnIndex("isexpired"));
            app.setInfoUrlJson(cursor.getString(cursor.getColumnIndex("infoUrlStr")));
            app.isOpen = (1 == cursor.getInt(cursor.getColumnIndex("isOpen")));
            app.fIsBout = (1 == cursor.getInt(cursor.getColumnIndex("fIsBout")));
            app.authType = cursor.getInt(cursor.getColumnIndex("isAuth"));
            app.domainName = cursor.getString(cursor.getColumnIndex("domainName"));
            app.accessControl = (1 == cursor.getInt(cursor.getColumnIndex("accessControl")));
            app.accessControlIndexUrl = cursor.getString(cursor.getColumnIndex("accessControlIndexUrl"));
            app.canOpen = cursor.getInt(cursor.getColumnIndex("canOpen"));
            app.orderUrl = cursor.getString(cursor.getColumnIndex("orderUrl"));
            app.orderState = cursor.getInt(cursor.getColumnIndex("orderState"));
            app.remainDay = cursor.getInt(cursor.getColumnIndex("remainDay"));
            app.isPersonal = cursor.getInt(cursor.getColumnIndex("isPersonal"));
            app.openStatus = cursor.getInt(cursor.getColumnIndex("openStatus"));
            app.FProfile = cursor.getString(cursor.getColumnIndex("FProfile"));
            // Only isEnableHybrid and hybridInfo come from the json column. A null json string
            // makes Gson return null, and the exception that follows skips both fields.
            PortalModel jsonBean = JsonHelper.getGson().fromJson(cursor.getString(cursor.getColumnIndex("json")), PortalModel.class);
            app.isEnableHybrid = jsonBean.isEnableHybrid;
            app.hybridInfo = jsonBean.hybridInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return app;
    }

    public static String fromIdCursor(Cursor cursor) {

        // Reads the id column of the current row with no try block, so errors reach the caller.
        return cursor.getString(cursor.getColumnIndex("id"));
    }

}
