/*
 * Supplies the SQL for the person cache table: a CREATE TABLE statement with one row per person,
 * and a follow-up statement that adds a unique index on personId.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * 用户缓存
 */

public class PersonCacheItem extends Store{

    private static final long serialVersionUID = 1L;

    /**
     * Single shared instance created at class load. This class adds no state of its own, so one
     * instance can answer every call to the two SQL getters.
     */
    public static final PersonCacheItem DUMY = new PersonCacheItem();

    @Override
    public String getCreateSQL() {
        // Each column here is read and written by name elsewhere, so renaming or dropping one
        // breaks those callers. share and subscribe default to 1 while reject, fold, reply,
        // canUnsubscribe and manager default to 0.
        return "CREATE TABLE PersonCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT , personId VARCHAR NOT NULL , wbUserId VARCHAR , name VARCHAR ,"
                + "pinyin VARCHAR ,share INTEGER NOT NULL DEFAULT 1 ,defaultPhone VARCHAR ,department VARCHAR ,jobTitle VARCHAR ,photoId VARCHAR ,photoUrl VARCHAR "
                + ",lastUseTime VARCHAR, hasOpened INTEGER ," +
                "subscribe INTEGER NOT NULL DEFAULT 1 ,reject INTEGER NOT NULL DEFAULT 0 ,fold INTEGER NOT NULL DEFAULT 0 ," +
                "reply INTEGER NOT NULL DEFAULT 0 ,canUnsubscribe INTEGER NOT NULL DEFAULT 0 ," +
                "menu VARCHAR ,manager INTEGER NOT NULL DEFAULT 0 ,note VARCHAR ,status INTEGER ,activeTime VARCHAR,greeted INTEGER,oid VARCHAR," +
                "eid VARCHAR,contact2 TEXT,parttimejob TEXT,sychFlag INTEGER ,clientId VARCHAR, extstatus INTEGER ," +
                "gender INTEGER ,friendRemarks VARCHAR , remindRegisterTime VARCHAR , remark_name VARCHAR , remark_companyname VARCHAR," +
                "remark VARCHAR ," +
                "company VARCHAR ," +
                "sortLetter VARCHAR ,sortLetterSort VARCHAR ," +
                "work_status VARCHAR ,i18nNames VARCHAR ,workStatusJson VARCHAR)";
    }

    @Override
    public String getPostCreatSQL(){
        // SQLite matches column names case-insensitively, so personid here is the personId column.
        // The unique index rejects a second row with the same personId, and it can only be created
        // once the table exists.
        return "CREATE UNIQUE INDEX PersonCacheItemPID on PersonCacheItem (personid)";
    }
}
