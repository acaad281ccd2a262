package com.melvenix.android.data.database;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;

/**
 * Builds a table definition whose first column is always _ID INTEGER PRIMARY KEY.
 */
public class SQLiteTable {

	protected String mTableName;
	protected ArrayList<Column> columns = new ArrayList<Column>();

	public SQLiteTable(String tableName) {
		mTableName = tableName;

		columns.add(new Column(BaseColumns._ID, Column.Constraint.PRIMARY_KEY,
				Column.DataType.INTEGER));
	}

	/**
	 * Constraint is not included here; only the type and extra reach ALTER TABLE.
	 */
	private String buildAddColumnSql(Column column) {
        StringBuilder sb=new StringBuilder();
        sb.append("alter table ");
        sb.append(mTableName);
        sb.append(" add column ");
        sb.append(column.getName());
        sb.append(" ");
        sb.append(column.getDataType().toString());

        String extra=column.getExtra();
        if(!TextUtils.isEmpty(extra)){
            sb.append(" ");
            sb.append(extra);
        }
		LogUtil.debug("SQLiteTable","add column sql is >> "+sb);
        return sb.toString();
    }

	/**
	 * add a col in table
	 * @param column
	 */
	public SQLiteTable addColumn(Column column) {
		columns.add(column);
		return this;
	}

	/**
	 * add a basic column
	 * @param columnName
	 * @param type
	 */
	public SQLiteTable addColumn(String columnName, Column.DataType type) {
		return addTypedColumn(columnName, type);
	}

	public SQLiteTable addColumn(String columnName, Column.DataType type, String extra) {
		return addExtraColumn(columnName, type, extra);
	}

	public SQLiteTable addTypedColumn(String columnName, Column.DataType type) {
		// Constraint is null, so only name and type are emitted.
		columns.add(new Column(columnName, null, type));
		return this;
	}

	/**
	 * add a column with extra constains
	 * @param columnName
	 * @param type
	 * @param extra
	 * @return
	 */
	public SQLiteTable addExtraColumn(String columnName, Column.DataType type,
			String extra) {
		columns.add(new Column(columnName, null, type, extra));
		return this;
	}

	/**
	 * create a table in db
	 * 
	 * @param database
	 */
	public void createTable(SQLiteDatabase database) {
		database.execSQL(getSQL());
	}

	public void clearTable(SQLiteDatabase database) {
		database.execSQL("delete from " + mTableName);
	}

	/**
	 * get db table sql
	 * 
	 * @return
	 */
	public String getSQL() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append(mTableName);
		builder.append("(");

		// A comma separates columns but not after the last; e.g. "CREATE TABLE IF NOT EXISTS t(_id
		// INTEGER PRIMARY KEY,json TEXT);".
		int index = 0;
		int size = columns.size();
		for (Column column : columns) {
			builder.append(column.getName()).append(
					String.format(" %s", column.getDataType().name()));

			Column.Constraint cons = column.getConstraint();
			if (cons != null)
				builder.append(String.format(" %s", cons.toString()));

			String extra = column.getExtra();
			// Unlike buildAddColumnSql, an empty extra still adds a trailing space here.
			if (extra != null)
				builder.append(String.format(" %s", extra));

			if (index < size - 1)
				builder.append(",");

			index++;
		}

		builder.append(");");
		return builder.toString();
	}

	public String getTableName() {
		return mTableName;
	}

	/**
	 * if your db want to add a col ,use it just once and it will work as u want
	 * to,else ,if u did not change the col,you will not affect the database
	 * 
	 * @param affectedDatabase
	 */
	public void createOrUpdate(SQLiteDatabase affectedDatabase) {
		Cursor c = null;

		// Determine if we are upgrading or creating the table by counting the
		// number of tables that have the same name
		try {
			c = affectedDatabase
					.rawQuery("select name from sqlite_master where type=? AND name=?",
							new String[] { "table", mTableName });

			// A matching row in sqlite_master means the table already exists.
			if (c.getCount() > 0) {// update this table
				updateColumns(affectedDatabase);
			} else {// or create a new table
				createTable(affectedDatabase);
			}
		} catch (Exception e) {
			LogUtil.debug("SQLiteTable","createOrUpdate exception : "+e.getMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	protected void updateColumns(SQLiteDatabase affectedDatabase) {
		Cursor cursor = null;
		try {
			// LIMIT 0 reads only the column layout without fetching rows.
			String sql = "SELECT * FROM " + mTableName + " LIMIT 0";
			cursor = affectedDatabase.rawQuery(sql, null);
			
			if (cursor != null) {
				for (Column column : columns) {
					// Missing columns are added one at a time; a failure stops the remaining
					// additions.
					if (cursor.getColumnIndex(column.getName()) == -1) {
						affectedDatabase.execSQL(buildAddColumnSql(column));
					}
				}
			}

		} catch (Exception e) {
			LogUtil.error("SQLiteTable","update error : "+e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

}
