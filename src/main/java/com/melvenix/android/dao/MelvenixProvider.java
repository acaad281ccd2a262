/*
 * Maps content URIs under com.zennonia.yzj to table names and MIME types for BaseProvider. The
 * static block fills the shared uriMatcher once, at class initialization, and both getTableName
 * and getType switch on the codes it assigns. getType answers for every registered code, but
 * getTableName resolves only some of them. Codes 0 to 4, 8 and 12 therefore have a MIME type but
 * fall to its default branch and throw IllegalArgumentException, which BaseProvider.query tracks
 * and rethrows.
 */
package com.melvenix.android.dao;

import android.net.Uri;

import com.galvonex.search.dao.SearchDao;

public class MelvenixProvider extends BaseProvider {

    public static final Uri todoUri = Uri.parse("content://com.zennonia.yzj/todo");
    public static final Uri myCompanyUri = Uri.parse("content://com.zennonia.yzj/mycompany");//已加入的公司
    public static final Uri phonePeopleUri = Uri.parse("content://com.zennonia.yzj/phonepeople");
    public static final Uri appCenterUri = Uri.parse("content://com.zennonia.yzj/appcenter");
    public static final Uri appCategoryUri = Uri.parse("content://com.zennonia.yzj/appcategory");

    /**
     * These out_ URIs match codes 18 to 22, which getTableName maps to the cache-item tables.
     */
    public static final Uri outGroupListUri = Uri.parse("content://com.zennonia.yzj/out_grouplist");
    public static final Uri outMsgListUri = Uri.parse("content://com.zennonia.yzj/out_msglist");
    public static final Uri outMsgUnreadUri = Uri.parse("content://com.zennonia.yzj/out_msgunread");
    public static final Uri outParticipantUri = Uri.parse("content://com.zennonia.yzj/out_participant");
    public static final Uri outPersonUri = Uri.parse("content://com.zennonia.yzj/out_person");

    public static final Uri emotionUri = Uri.parse("content://com.zennonia.yzj/Emotion");
    // 外部版  -- 联系人列表
    public static final Uri contactPersonUri = Uri.parse("content://com.zennonia.yzj/contact_person");

    static {
        // Each code must be unique, because both switches tell paths apart by code alone. Listing
        // order does not matter, so contact_person can take 24 ahead of 18.
        registerPath("status", 0);
        registerPath("groupstatus", 1);
        registerPath("groups", 2);
        registerPath("user", 3);
        registerPath("inbox", 4);
        registerPath("todo", 5);
        registerPath("draft", 6);
        registerPath("topic", 7);
        registerPath("network", 8);
        registerPath("dmthread", 9);
        registerPath("dm", 10);
        registerPath("sign", 11);
        registerPath("directmessagelion", 12);
        registerPath("searchhistory", 13);
        registerPath("mycompany", 14);
        registerPath("phonepeople", 15);
        registerPath("appcenter", 16);
        registerPath("appcategory", 17);
        registerPath("contact_person", 24);
        registerPath("out_grouplist", 18);
        registerPath("out_msglist", 19);
        registerPath("out_msgunread", 20);
        registerPath("out_participant", 21);
        registerPath("out_person", 22);
        registerPath("Emotion", 23);
    }

    @Override
    protected String getTableName(Uri url) {
        switch (uriMatcher.match(url)) {

            case 5:
                return "todo";

            case 6:
                return "status_draft";
            case 7:
                return "";
            case 9:
                return "";
            case 10:
                return "";
            case 11:
                return "signs";
            case 13:
                // The search history table name is taken from SearchDao's constant rather than
                // written here.
                return SearchDao.SearchTable.NAME;
            case 14:
                return "MyCompany";
            case 15:
                return "PhonePeople";
            case 16:
                return "AppCenter";
            case 17:
                return "AppCategory";
            case 18:
                return "GroupCacheItem"; //群组
            case 19:
                return "MsgCacheItem";//消息
            case 20:
                return "MsgUnreadCacheItem";
            case 21:
                return "ParticipantCacheItem";
            case 22:
                return "PersonCacheItem";
            case 23:
                return "Emotion";
            case 24:
                return "XTContactExtPersonCacheItem";
            // Both unregistered URIs and registered codes without a table case end here.
            default:
                throw new IllegalArgumentException("Unknown URI " + url);
        }
    }

    @Override
    public String getType(Uri url) {
        // Every registered code has a directory-type MIME string, so getType succeeds even for
        // paths that getTableName rejects.
        switch (uriMatcher.match(url)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.melvenix.status";
            case 1:
                return "vnd.android.cursor.dir/vnd.melvenix.groupstatus";
            case 2:
                return "vnd.android.cursor.dir/vnd.melvenix.groups";
            case 3:
                return "vnd.android.cursor.dir/vnd.melvenix.user";
            case 4:
                return "vnd.android.cursor.dir/vnd.melvenix.inbox";
            case 5:
                return "vnd.android.cursor.dir/vnd.melvenix.todo";
            case 6:
                return "vnd.android.cursor.dir/vnd.melvenix.draft";
            case 7:
                return "vnd.android.cursor.dir/vnd.melvenix.topic";
            case 8:
                return "vnd.android.cursor.dir/vnd.melvenix.network";
            case 9:
                return "vnd.android.cursor.dir/vnd.melvenix.dmthread";
            case 10:
                return "vnd.android.cursor.dir/vnd.melvenix.dm";
            case 11:
                return "vnd.android.cursor.dir/vnd.melvenix.sign";
            case 12:
                return "vnd.android.cursor.dir/vnd.melvenix.DirectMessageLion";
            case 13:
                return "vnd.android.cursor.dir/vnd.melvenix.SEARCHHISTORY";
            case 14:
                return "vnd.android.cursor.dir/vnd.melvenix.MyCompany";
            case 15:
                return "vnd.android.cursor.dir/vnd.melvenix.PhonePeople";
            case 16:
                return "vnd.android.cursor.dir/vnd.melvenix.AppCenter";
            case 17:
                return "vnd.android.cursor.dir/vnd.melvenix.AppCategory";
            case 18:
                return "vnd.android.cursor.dir/vnd.melvenix.Out_GroupList";
            case 19:
                return "vnd.android.cursor.dir/vnd.melvenix.Out_MsgList";
            case 20:
                return "vnd.android.cursor.dir/vnd.melvenix.Out_MsgUnread";
            case 21:
                return "vnd.android.cursor.dir/vnd.melvenix.Out_Participant";
            case 22:
                return "vnd.android.cursor.dir/vnd.melvenix.Out_Person";
            case 23: //emotion
                return "vnd.android.cursor.dir/vnd.melvenix.Emotion";
            case 24: // 外部版联系人
                return "vnd.android.cursor.dir/vnd.melvenix.contact_person";
            // Only URIs missing from the static block reach this branch.
            default:
                throw new IllegalArgumentException("Unknown URI " + url);
        }
    }

}
