package com.galvonex.checkin.data.database;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * Store definition for checkinsignofflinedb, the new-flow signs that failed online and wait to be
 * sent again with their clock token (xtoken); columns match CheckinSignOfflineHelper.SignOfflineDBInfo.
 */
public class CheckinSignOfflineItem extends Store
{
    private static final long serialVersionUID = 1L;
    public final static CheckinSignOfflineItem DUMY = new CheckinSignOfflineItem();

    @Override
    public String getCreateSQL()
    {
        return "CREATE TABLE checkinsignofflinedb(_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR ,category VARCHAR ,longitude VARCHAR ,latitude VARCHAR ,ssid VARCHAR ,bssid VARCHAR ,photoids VARCHAR ,token VARCHAR ,xtoken VARCHAR ,configid VARCHAR ,feature VARCHAR ,featuredetail VARCHAR ,remark VARCHAR ,recordid VARCHAR ,time VARCHAR ,clockintype VARCHAR ,attachmentjson VARCHAR ,uploadstate VARCHAR )";
    }

    @Override
    public String getPostCreatSQL()
    {
        return null;
    }

    @Override
    public String getStoreName()
    {
        return "checkinsignofflinedb";
    }
}
