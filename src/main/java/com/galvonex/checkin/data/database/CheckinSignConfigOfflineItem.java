/*
 * Describes the SQLite table signconfigoffline for the Store base type. getCreateSQL gives its
 * CREATE statement, with every data column typed VARCHAR beside an autoincrement _id, and
 * getStoreName gives the same table name; no SQL runs after creation.
 */
package com.galvonex.checkin.data.database;

import com.dornemex.eas.eclite.commons.store.Store;

public class CheckinSignConfigOfflineItem extends Store
{
    private static final long serialVersionUID = 1L;
    public final static CheckinSignConfigOfflineItem DUMY = new CheckinSignConfigOfflineItem();

    @Override
    public String getCreateSQL()
    {
        return "CREATE TABLE signconfigoffline(_id INTEGER PRIMARY KEY AUTOINCREMENT,category VARCHAR ,configid VARCHAR ,configlat VARCHAR ,configlon VARCHAR ,savedate VARCHAR )";
    }

    @Override
    public String getPostCreatSQL()
    {
        return null;
    }

    @Override
    public String getStoreName()
    {
        return "signconfigoffline";
    }
}
