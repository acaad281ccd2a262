/*
 * Binds paths under com.zennonia.yzj.xt to store names and MIME types for XTBaseProvider. Most
 * table names are not literals: they come from getStoreName() on the DUMY instance of a cache or
 * check-in item class, so each table follows whatever that class reports. The static block
 * registers every path once, at class initialization. getType covers each registered code, but
 * getTableName covers fewer, so codes 18, 20 and 21 have a MIME type but no table.
 */
package com.melvenix.android.dao;

import android.net.Uri;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.TagCacheItem;
import com.galvonex.checkin.data.database.CheckinPointItem;
import com.galvonex.checkin.data.database.CheckinSignConfigOfflineItem;
import com.galvonex.checkin.data.database.CheckinSignItem;
import com.galvonex.checkin.data.database.CheckinSignOfflineItem;

public class XTMelvenixProvider extends XTBaseProvider {

    /**
     * Resolves to code 13, whose table name comes from GroupCacheItem.
     */
    public static final Uri xtMessageUri = Uri.parse("content://com.zennonia.yzj.xt/xt_message");
    public static final Uri xtMsgCacheUri = Uri.parse("content://com.zennonia.yzj.xt/xt_msg_cache");
    public static final Uri xtParticipantUri = Uri.parse("content://com.zennonia.yzj.xt/xt_participant");
    public static final Uri xtPublicGroupUri = Uri.parse("content://com.zennonia.yzj.xt/xt_public_group");

    public static final Uri xtTagUri = Uri.parse("content://com.zennonia.yzj.xt/xt_tag");
    /**
     * These match codes 20 and 21, which getTableName rejects, so data calls through them throw
     * IllegalArgumentException.
     */
    public static final Uri xtTodoNoticeTagUri = Uri.parse("content://com.zennonia.yzj.xt/xt_todo_notice_tag");
    public static final Uri xtTodoNoticeNewUri = Uri.parse("content://com.zennonia.yzj.xt/xt_todo_notice_new");

    //HybridStorage 存储缓存
    public static final Uri hybridStorageUri = Uri.parse("content://com.zennonia.yzj.xt/HybridStorage");

    //签到相关
    public static final Uri xtCheckinConfigUri = Uri.parse("content://com.zennonia.yzj.xt/xt_checkin_config");
    public static final Uri xtCheckinSignUri = Uri.parse("content://com.zennonia.yzj.xt/xt_checkin_sign");
    public static final Uri xtCheckinSignOfflineUri = Uri.parse("content://com.zennonia.yzj.xt/xt_checkin_sign_offline");
    public static final Uri xtCheckinPointUri = Uri.parse("content://com.zennonia.yzj.xt/xt_checkin_point");

    static {
        // Code 16 is not registered, and codes need not follow listing order. Each code must stay
        // unique because both switches rely on it alone.
        registerPath("xt_message", 13);
        registerPath("xt_msg_cache", 14);
        registerPath("xt_participant", 15);
        registerPath("xt_public_group", 17);
        registerPath("xt_todo_notice", 18);
        registerPath("xt_todo_notice_new", 21);
        registerPath("xt_tag", 19);
        registerPath("xt_todo_notice_tag", 20);
        registerPath("HybridStorage", 25);

        //签到相关
        registerPath("xt_checkin_config", 22);
        registerPath("xt_checkin_sign", 23);
        registerPath("xt_checkin_sign_offline", 24);
        registerPath("xt_checkin_point", 26);
    }

    @Override
    protected String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 13:
                return GroupCacheItem.DUMY.getStoreName();
            case 14:
                return MsgCacheItem.DUMY.getStoreName();
            case 15:
                return ParticipantCacheItem.DUMY.getStoreName();
            case 17:
                return PublicGroupCacheItem.DUMY.getStoreName();
            case 19:
                return TagCacheItem.DUMY.getStoreName();
            case 22:
                return CheckinSignConfigOfflineItem.DUMY.getStoreName();
            case 23:
                return CheckinSignItem.DUMY.getStoreName();
            case 24:
                return CheckinSignOfflineItem.DUMY.getStoreName();
            case 25:
                // The only table name in this switch that is written as a literal.
                return "HybridStorage";
            case 26:
                return CheckinPointItem.DUMY.getStoreName();
            // Reached by unregistered URIs and by the registered codes 18, 20 and 21.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 13:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_message";
            case 14:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_msg_cache";
            case 15:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_participant";
            case 17:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_public_group";
            case 18:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_todo_notice";
            case 19:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_tag";
            case 20:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_todo_notice_tag";
            case 21:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_todo_notice_new";
            case 22:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_checkin_config";
            case 23:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_checkin_sign";
            case 24:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_checkin_sign_offline";
            case 25:
                return "vnd.android.cursor.dir/vnd.melvenix.HybridStorage";
            case 26:
                return "vnd.android.cursor.dir/vnd.melvenix.xt_checkin_point";
            // Only URIs missing from the static block reach this branch.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

}
