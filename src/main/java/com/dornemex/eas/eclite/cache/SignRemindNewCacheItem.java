/*
 * Describes the signremindNewinfos table, whose name differs from the class name. Each row holds
 * an id and a json string, category and network text, a remindTime, and three integer fields that
 * default to 0. No follow-up statement is supplied.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

public class SignRemindNewCacheItem extends Store{

	private static final long serialVersionUID = 1L;

	public static final SignRemindNewCacheItem DUMY = new SignRemindNewCacheItem();
	
	@Override
	public String getCreateSQL() {
		return "CREATE TABLE signremindNewinfos(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"id VARCHAR," +
				"json VARCHAR," +
				"category VARCHAR ," +
				"network VARCHAR ," +
				"remindDays INTEGER NOT NULL DEFAULT 0," +
				"isremind INTEGER NOT NULL DEFAULT 0," +
				"isSmartWork INTEGER NOT NULL DEFAULT 0," +
				"remindTime VARCHAR )";
	}
	
	@Override
	public String getPostCreatSQL() {
		return null;
	}
	
	@Override
	public String getStoreName() {
		// Must stay identical to the table name written in getCreateSQL, because that statement
		// hard-codes it instead of calling this method.
		return "signremindNewinfos";
	}
}
