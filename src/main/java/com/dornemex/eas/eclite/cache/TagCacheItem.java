/*
 * Describes the SQLite table that caches tag entries, with the type column defaulting to 1 when a
 * row gives no value, plus a separate statement that adds an index.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

public class TagCacheItem extends Store {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getCreateSQL() {
		return "CREATE TABLE TagCacheItem(_id INTEGER PRIMARY KEY AUTOINCREMENT,category VARCHAR ,tagId VARCHAR ,title VARCHAR ,titleDesc VARCHAR ,headUrl VARCHAR ,type INTEGER NOT NULL DEFAULT 1,text VARCHAR ,imgUrl VARCHAR ,icon VARCHAR ,header VARCHAR ,uri VARCHAR ,sendTime VARCHAR ,createTime VARCHAR ,updateTime VARCHAR ,mediaJson VARCHAR ,calendarId VARCHAR )";
	}
	
	@Override
	public String getPostCreatSQL() {
		// Indexes tagId so that lookups by tag do not have to scan the whole table.
		return "CREATE INDEX TagCacheItemGI ON TagCacheItem(tagId);";
	}
	
	public static final TagCacheItem DUMY = new TagCacheItem();
}
