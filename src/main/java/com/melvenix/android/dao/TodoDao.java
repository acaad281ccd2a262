package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.data.Category;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.TodoMessage;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TodoDao extends NetworkDao {
    /**
     * The category's toString value is what gets stored in, and matched against, the category
     * column.
     */
    private Category category;

    public final static class TodoTable implements BaseTableColumns {
        /**
         * update_time is the only typed column added, and it exists to give the loader its sort
         * key.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("todo")
                .addColumn(new Column("update_time", null, Column.DataType.INTEGER));
    }

    public TodoDao(Context context, Category category) {
        super(context);
        this.category = category;
    }

    private ContentValues toValues(TodoMessage message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getTodoId());
        values.put("network", this.mNetwork);
        values.put("category", category.toString());
        values.put("json", message.toJson());
        // Stored as epoch milliseconds from Date.getTime; a null update date throws
        // NullPointerException here.
        values.put("update_time", message.getUpdateDate().getTime());
        return values;
    }

    public void updateTodo(TodoMessage message) {
        // The selection has only the id, so a row with this id in another network or category is
        // also overwritten, with this instance's network and category.
        update(toValues(message), "id=?", new String[]{message.getTodoId()});
    }

    public void bulkInsert(List<TodoMessage> data) {
        List<ContentValues> items = new ArrayList<ContentValues>();
        for (TodoMessage action : data) {
            items.add(toValues(action));
        }
        bulkInsert(items.toArray(new ContentValues[items.size()]));
    }

    public TodoMessage findTodo(String todoId) {
        TodoMessage action = null;
        // Returns the first row matching network, category and id, or null.
        Cursor cursor = query(null, "network=? AND category=? AND id= ?",
                new String[]{mNetwork, String.valueOf(category.toString()), todoId}, null);
        if (cursor != null && cursor.moveToFirst()) {
            action = TodoMessage.fromCursor(cursor);
        }
        if (cursor != null)
            cursor.close();
        return action;
    }

    public int deleteTodo(String todoId) {
        return delete("id=?", new String[]{todoId});
    }

    public int deleteAll() {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance()
                    .getWritableDatabase();
            // Removes the same rows as deleteCurrentCategory, but goes through the raw database
            // and the table name instead of the inherited delete helper.
            int row = db.delete("todo", "network=? AND category=?", new String[]{
                    mNetwork, String.valueOf(category.toString())});
            return row;
        }
    }


    public CursorLoader getCursorLoader() {
        CursorLoader cursorLoader = new CursorLoader(getContext(),
                getContentUri(), null, "network=? AND category=?", new String[]{
                mNetwork, String.valueOf(category.toString())},
                "update_time DESC");
        return cursorLoader;
    }

    @Override
    protected Uri getContentUri() {
        return MelvenixProvider.todoUri;
    }

    public int deleteCurrentCategory() {
        synchronized (MelvenixDatabase.DBLock) {
            return delete(
                    "network=? AND category=?",
                    new String[]{mNetwork, String.valueOf(category.toString())});
        }
    }
}
