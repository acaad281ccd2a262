/*
 * Gives message caching a BaseDao-shaped access object and defines the message and unread-count
 * cache tables. The generic BaseDao operations query, update and delelteItem forward to typed
 * message methods, casting their argument to RecMessageItem. getContentUri picks between two
 * provider URIs by a flag. createOutterIndex adds a sendTime and direction index to MsgCacheItem
 * when called with an open database.
 */
package com.melvenix.android.dao;

import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

public class MsgCacheDao extends BaseDao {

    /**
     * Selects the content URI: true gives MelvenixProvider.outMsgListUri, false gives
     * XTMelvenixProvider.xtMsgCacheUri. It starts false.
     */
    private boolean useMainProvider;

    /**
     * Protected, so instances come only from this package or subclasses; null is passed to the
     * BaseDao constructor.
     */
    protected MsgCacheDao() {
        super(null);
    }

    /**
     * The returned URI follows the current value of useMainProvider, so a change to the flag
     * redirects later calls that use this URI.
     */
    @Override
    protected Uri getContentUri() {
        return useMainProvider ? MelvenixProvider.outMsgListUri : XTMelvenixProvider.xtMsgCacheUri;
    }

    /**
     * The string argument is taken as a message id and passed to queryMessage.
     */
    @Override
    public Object query(final String msgId) {
        return queryMessage(msgId);
    }

    /**
     * Casts to RecMessageItem, so any other object type throws ClassCastException before
     * updateMessage runs.
     */
    @Override
    public int update(final Object t) {
        return updateMessage((RecMessageItem) t);
    }

    @Override
    public void bulkInsert(final List list) {
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    public int updateMessage(final RecMessageItem item) {
        return 0;
    }

    public RecMessageItem queryMessage(final String id) {
        return null;
    }

    public int deleteMessage(final RecMessageItem item) {
        return 0;
    }

    /**
     * Index on sendTime descending then direction ascending for MsgCacheItem. IF NOT EXISTS makes
     * repeat calls harmless, but the table must already exist.
     */
    public static void createOutterIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS MsgCacheItemOutterIndex ON MsgCacheItem(sendTime desc, direction asc)");
    }

    /**
     * Same cast rule as update: the argument must be a RecMessageItem.
     */
    @Override
    public int delelteItem(Object object) {
        return deleteMessage((RecMessageItem) object);
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteMore(int count) {
        return 0;
    }

    /**
     * Schema for MsgUnreadCacheItem: one row per msgId, with an optional groupId and an
     * unreadCount that defaults to 0.
     */
    public static final class UnreadCacheTable implements BaseTableColumns {
        public static final String COLUMN_MSG_ID = "msgId";
        public static final String COLUMN_MSG_GROUP_ID = "groupId";
        public static final String COLUMN_MSG_UNREAD_COUNT = "unreadCount";

        public static final SQLiteTable TABLE = new JsonCacheTable("MsgUnreadCacheItem")
        .addColumn(COLUMN_MSG_ID, Column.DataType.TEXT, "NOT NULL")
        .addColumn(COLUMN_MSG_GROUP_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_UNREAD_COUNT, Column.DataType.INTEGER, "DEFAULT 0");
    }

    /**
     * Column names and create definition for MsgCacheItem, the table createOutterIndex indexes.
     */
    public static final class MsgCacheTable implements BaseTableColumns {
        public static final String COLUMN_MSG_ID = "msgId";
        public static final String COLUMN_MSG_GROUP_ID = "groupId";
        public static final String COLUMN_MSG_FROM_USER_ID = "fromUserId";
        public static final String COLUMN_MSG_NICK_NAME = "nickname";
        public static final String COLUMN_MSG_SEND_TIME = "sendTime";
        public static final String COLUMN_MSG_CONTENT = "content";
        public static final String COLUMN_MSG_LEN = "msgLen";
        public static final String COLUMN_MSG_TYPE = "msgType";
        public static final String COLUMN_MSG_STATUS = "status";
        public static final String COLUMN_MSG_DIRECTION = "direction";
        public static final String COLUMN_MSG_ISGIF = "isGif";
        public static final String COLUMN_MSG_PARAM_JSON = "paramJson";
        public static final String COLUMN_MSG_BG_TYPE = "bgType";
        public static final String COLUMN_NOTIFY_DESC = "notifyDesc";
        public static final String COLUMN_NOTIFY_TYPE = "notifyType";
        public static final String COLUMN_NOTIFY_STATUS = "notifyStatus";
        public static final String COLUMN_NOTIFY_IMPORTANT = "important";
        public static final String COLUMN_NOTIFY_UNREAD_USER_COUNT = "unReadUserCount";
        public static final String COLUMN_SOURCE_MSG_ID = "sourceMsgId";
        public static final String COLUMN_FROM_CLIENT_ID = "fromClientId";
        public static final String COLUMN_SYNC_FLAG = "syncFlag";
        public static final String COLUMN_FILEPATH = "filePath";
        public static final String COLUMN_PREFETCH_FLAG = "preFetchFlag";
        public static final String COLUMN_TRANSLATION_STATE = "translationState";
        public static final String COLUMN_TRANSLATION = "translation";
        public static final String COLUMN_TRANSLATION_EXTRA = "translationExtra";

        /**
         * msgId is the only required text column. Integer flags are NOT NULL, mostly defaulting to
         * 0, but notifyStatus and syncFlag default to 1, so inserts that omit them get 1.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("MsgCacheItem")
        .addColumn(COLUMN_MSG_ID, Column.DataType.TEXT, "NOT NULL")
        .addColumn(COLUMN_MSG_GROUP_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_FROM_USER_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_NICK_NAME, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_SEND_TIME, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_CONTENT, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_LEN, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_MSG_TYPE, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_MSG_STATUS, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_MSG_DIRECTION, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_MSG_ISGIF, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_MSG_PARAM_JSON, Column.DataType.TEXT)
        .addColumn(COLUMN_MSG_BG_TYPE, Column.DataType.TEXT)
        .addColumn(COLUMN_NOTIFY_DESC, Column.DataType.TEXT)
        .addColumn(COLUMN_NOTIFY_TYPE, Column.DataType.INTEGER)
        .addColumn(COLUMN_NOTIFY_STATUS, Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
        .addColumn(COLUMN_NOTIFY_IMPORTANT, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_NOTIFY_UNREAD_USER_COUNT, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_SOURCE_MSG_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_FROM_CLIENT_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_SYNC_FLAG, Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
        .addColumn(COLUMN_FILEPATH, Column.DataType.TEXT)
        .addColumn(COLUMN_PREFETCH_FLAG, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_TRANSLATION_STATE, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_TRANSLATION, Column.DataType.TEXT)
        .addColumn(COLUMN_TRANSLATION_EXTRA, Column.DataType.TEXT);
    }
}
