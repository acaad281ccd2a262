/*
 * Defines a cache table with four TEXT columns, id, network, category and json, after the
 * inherited integer primary key _ID.
 */
package com.melvenix.android.data.database;

public class JsonCacheTable extends SQLiteTable {
	
	public JsonCacheTable(String tableName) {
		super(tableName);
		
		addTypedColumn("id", Column.DataType.TEXT);
		addTypedColumn("network", Column.DataType.TEXT);
		addTypedColumn("category", Column.DataType.TEXT);
		addTypedColumn("json", Column.DataType.TEXT);
	}
}
