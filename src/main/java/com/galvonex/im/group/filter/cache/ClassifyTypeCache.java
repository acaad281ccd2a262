/*
 * Describes the SQLite table that caches group classifications. It supplies the table name and
 * CREATE statement through the Store hooks, and exposes the column names that GroupClassifyCache
 * uses to read and write rows.
 */
package com.galvonex.im.group.filter.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * 分类缓存表
 *
 */
public class ClassifyTypeCache extends Store {

    public final static ClassifyTypeCache DUMY = new ClassifyTypeCache();
    //分类ID
    public static final String CLASSIFYID = "classifyId";
    //分类名称
    public static final String CLASSIFYNAME = "classifyName";
    //分类组包含的群组的数量
    public static final String COUNT = "classifyCount";
    //分类排序号
    public static final String ORDER = "classifyOrder";
    //是否推荐
    public static final String RECOMMEND = "recommend";

    public static final String STORENAME = "ClassifyTypeCache";

    @Override
    public String getStoreName() {
        return STORENAME;
    }

    @Override
    public String getCreateSQL() {
        // The classifyId primary key keeps one row per classification. recommend holds a boolean
        // as 0 or 1 and defaults to 0, so a row inserted without it reads as not recommended.
        return "CREATE TABLE ClassifyTypeCache(classifyId VARCHAR PRIMARY KEY NOT NULL " + ",classifyName VARCHAR NOT NULL" + ",classifyCount INTEGER" + ",classifyOrder INTEGER" + ",recommend INTEGER NOT NULL DEFAULT 0)";
    }
}
