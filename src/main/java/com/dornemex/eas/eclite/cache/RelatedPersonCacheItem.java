/*
 * Builds the table definition for a store named by getStoreName, with one row per personId
 * (enforced by UNIQUE) and state and priority integers that default to 0. No follow-up statement
 * is supplied.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

public class RelatedPersonCacheItem extends Store {

    public static final RelatedPersonCacheItem DUMY = new RelatedPersonCacheItem();

    @Override
    public String getCreateSQL() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append(getStoreName());
    	sb.append(" ( ");
    	sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
    	sb.append("personId").append(" TEXT NOT NULL UNIQUE, ");
    	sb.append("state").append(" INTEGER DEFAULT 0, ");
    	sb.append("priority").append(" INTEGER DEFAULT 0 )");
    	return sb.toString();
    }

    @Override
    public String getPostCreatSQL() {
    	// Returns null; this table declares nothing beyond the UNIQUE constraint inside its CREATE
    	// TABLE.
    	return null;
    }
    
    @Override
    public String getStoreName() {
    	// Only delegates, so the table name used in getCreateSQL is whatever the base Store
    	// implementation returns.
    	return super.getStoreName();
    }
}
