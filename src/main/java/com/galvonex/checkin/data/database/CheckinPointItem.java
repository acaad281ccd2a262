/*
 * Store definition for the checkinpointdb table, given as raw CREATE TABLE SQL. Its point columns
 * match the names in CheckinPointHelper.PointDBInfo.
 */
package com.galvonex.checkin.data.database;

import com.dornemex.eas.eclite.commons.store.Store;

public class CheckinPointItem extends Store {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared instance for callers that only need the table name and SQL.
	 */
	public static final CheckinPointItem DUMY = new CheckinPointItem();

	@Override
	public String getStoreName() {
		return "checkinpointdb";
	}

	@Override
	public String getCreateSQL() {
		// Besides the point columns, the SQL adds an autoincrement _id and id and category
		// columns; point_index is VARCHAR here too.
		return "CREATE TABLE checkinpointdb(_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR ,category VARCHAR ,point_id VARCHAR ,point_index VARCHAR ,point_name VARCHAR ,point_type VARCHAR ,point_start_time VARCHAR ,point_end_time VARCHAR ,point_middle_time VARCHAR ,point_desc VARCHAR ,rule_desc VARCHAR )";
	}

	@Override
	public String getPostCreatSQL() {
		// Returns null; no statement is given to run after creation.
		return null;
	}
}
