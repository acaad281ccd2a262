package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * Schema only: the ranges of a group's messages already fetched (first and last msgId and time).
 */
public class MsgSliceCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final MsgSliceCacheItem DUMY = new MsgSliceCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgSliceCacheItem "
                + "(rid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "groupId VARCHAR NOT NULL,"
                + "beginMsgId VARCHAR,"
                + "beginMsgTime VARCHAR,"
                + "endMsgId VARCHAR,"
                + "endMsgTime VARCHAR,"
                + "pairKey VARCHAR)";
    }
}
