package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * Schema only: colleagues who joined recently, as person id, JSON and join time.
 */
public class NewColleaguesCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final NewColleaguesCacheItem DUMY = new NewColleaguesCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE NewColleaguesCacheItem "
                + "(personId VARCHAR PRIMARY KEY,"
                + "json VARCHAR,"
                + "joinTime VARCHAR)";
    }
}
