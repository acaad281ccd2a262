/*
 * Supplies the Store base type with the CREATE statement and the name of the checkinsigndb table
 * that CheckinSignHelper writes to. Its columns are the SignDBInfo names plus id and category, all
 * typed VARCHAR, beside an autoincrement _id. No SQL runs after creation.
 */
package com.galvonex.checkin.data.database;

import com.dornemex.eas.eclite.commons.store.Store;

public class CheckinSignItem extends Store
{
    private static final long serialVersionUID = 1L;
    public final static CheckinSignItem DUMY = new CheckinSignItem();

    @Override
    public String getCreateSQL()
    {
        return "CREATE TABLE checkinsigndb(_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR ,category VARCHAR ,config_id VARCHAR ,longitude VARCHAR ,latitude VARCHAR ,ssid VARCHAR ,bssid VARCHAR ,photoids VARCHAR ,token VARCHAR ,configid VARCHAR ,feature VARCHAR ,featuredetail VARCHAR ,remark VARCHAR ,recordid VARCHAR ,time VARCHAR ,clockintype VARCHAR ,sign_date VARCHAR ,pointId VARCHAR ,pointIndex VARCHAR ,pointType VARCHAR )";
    }

    @Override
    public String getPostCreatSQL()
    {
        return null;
    }

    @Override
    public String getStoreName()
    {
        return "checkinsigndb";
    }
}
