/*
 * Maps a subclass's public instance fields to an SQLite table by reflection. Subclasses declare
 * public boxed fields (Integer, Long, Float, Double, String). getCreateSQL builds the table around
 * an autoincrement rid key, getValues turns the fields into ContentValues for writes, and
 * setValues fills them back from a Cursor. The inherited rid, starting at -1, tells whether the
 * row was saved, while store, update, remove and removeByCondition pass the object to
 * StoreManager. The table name is the subclass's simple name, so renaming a subclass changes its
 * table.
 */
package com.dornemex.eas.eclite.commons.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public abstract class Store implements Serializable {
    
    /**
     * Shared zero-length array so toArray returns a String[] sized to the list rather than an
     * Object[].
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    
    
    /**
     * Type codes read only by getColFromCursor; any code outside INT, DOUBLE, FLOAT and SHORT
     * falls through to a string read.
     */
    public static final int INT = 0;
    public static final int DOUBLE = 1;
    public static final int FLOAT = 2;
    public static final int STRING = 3;
    public static final int SHORT = 4;

    /**
     * Example: getColFromCursor(c, 2, DOUBLE) returns column 2 boxed as a Double, while an unknown
     * code such as 9 returns it as a String.
     */
    public static Object getColFromCursor(Cursor cursor, int index, int type) {
        switch (type) {
            case INT:
                return cursor.getInt(index);
            case DOUBLE:
                return cursor.getDouble(index);
            case FLOAT:
                return cursor.getFloat(index);
            case SHORT:
                return cursor.getShort(index);
            default:
                return cursor.getString(index);
        }
    }
    
    /**
     * Keeps every public non-static field in getFields order, rid included, so the result also
     * covers the key column that getCreateSQL writes by hand.
     */
    public String[] genCOLS() {
        ArrayList<String> colmuns = new ArrayList<String>();
        Field[] fields = this.getClass().getFields();
        for(Field field : fields){
            String fieldName = field.getName();
            if(Modifier.isStatic(field.getModifiers())) 
                continue;            
            colmuns.add(fieldName);
        }
        return colmuns.toArray(EMPTY_STRING_ARRAY);
    }
    
    
    /**
     * Columns come from StoreManager by store name instead of being worked out again by reflection
     * here.
     */
    public String[] getCOLS() {
        return StoreManager.getColumns(this.getStoreName());
    }

    /**
     * For a class Note with public String title and Integer n, this gives "CREATE TABLE Note( rid
     * INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT,n INTEGER)", with field order as getFields
     * returns it; rid is skipped in the loop because it is already declared, and fields of other
     * types, primitives included, get no column.
     */
    public String getCreateSQL() {
        StringBuffer sbtable = new StringBuffer("CREATE TABLE "
                + getStoreName() + "( rid INTEGER PRIMARY KEY AUTOINCREMENT ");
        Field[] fields = this.getClass().getFields();
        for(Field field : fields){
            String fieldName = field.getName();
            if("rid".equals(fieldName)) 
                continue;
            if(Modifier.isStatic(field.getModifiers())) 
                continue;
            Class<?> theClass = field.getType();
            if (theClass.equals(Integer.class)) {
                sbtable.append("," + fieldName + " INTEGER");
            } else if (theClass.equals(Long.class)) {
                sbtable.append("," + fieldName + " LONG");
            } else if (theClass.equals(Float.class)) {
                sbtable.append("," + fieldName + " FLOAT");
            } else if (theClass.equals(Double.class)) {
                sbtable.append("," + fieldName + " DOUBLE");
            } else if (theClass.equals(String.class)) {
                sbtable.append("," + fieldName + " TEXT");
            }
        }
        sbtable.append(")");
        return sbtable.toString();
    }

    /**
     * Returns null here; subclasses may override it to supply further SQL.
     */
    public String getPostCreatSQL() {
        return null;
    }

    public Long getRid() {
        return rid;
    }

    public String getStoreName() {
        return this.getClass().getSimpleName();
    }

    /**
     * rid is left out so the database assigns it, null fields are put as SQL NULL, and fields of
     * types outside the five get no entry.
     */
    public ContentValues getValues() throws Exception {
        ContentValues map = new ContentValues();
        Field[] fields = this.getClass().getFields();
        for(Field field : fields){
            String name = field.getName();
            if("rid".equals(name)) 
                continue;
            if(Modifier.isStatic(field.getModifiers())) 
                continue;
            Class<?> theClass = field.getType();
            Object valueObject = field.get(this);
            if (theClass.equals(Integer.class)) {
                map.put(name, (valueObject == null) ? null : (Integer) valueObject);
            } else if (theClass.equals(Long.class)) {
                map.put(name, (valueObject == null) ? null : (Long) valueObject);
            } else if (theClass.equals(Float.class)) {
                map.put(name, (valueObject == null) ? null : (Float) valueObject);
            } else if (theClass.equals(Double.class)) {
                map.put(name, (valueObject == null) ? null : (Double) valueObject);
            } else if (theClass.equals(String.class)) {
                map.put(name, (valueObject == null) ? null : (String) valueObject);
            }
        }
        return map;
    }

    /**
     * True once rid holds anything but its starting -1.
     */
    public boolean isPersisted() {
        return (rid != -1);
    }

    public void remove() throws Exception {
        StoreManager.delete(this);
    }
    
    public void removeByCondition(String whereCondition) throws Exception {
        StoreManager.deleteRows(this, whereCondition);
    }
    
    public void setRid(Long rid) {
        this.rid = rid;
    }

    /**
     * The column lookup comes first, so fields missing from the cursor keep their current values;
     * rid is filled too when the cursor has a rid column.
     */
    public void setValues(Cursor cursor) throws Exception {
        Field[] fields = this.getClass().getFields();
        for(Field field : fields){
            String name = field.getName();
            int index = cursor.getColumnIndex(name);
            if(-1 == index) 
                continue;
            if(Modifier.isStatic(field.getModifiers())) 
                continue;
            Class<?> theClass = field.getType();
            Object value;
            if (theClass.equals(Integer.class)) {
                value = cursor.getInt(index);
            } else if (theClass.equals(Long.class)) {
                value = cursor.getLong(index);
            } else if (theClass.equals(Float.class)) {
                value = cursor.getFloat(index);
            } else if (theClass.equals(Double.class)) {
                value = cursor.getDouble(index);
            } else if (theClass.equals(String.class)) {
                value = cursor.getString(index);
            } else {
                continue;
            }
            field.set(this, value);
        }
    }
    
    /**
     * Inserts this row; errors propagate as exceptions.
     */
    public void store() throws Exception {
        StoreManager.insert(this);
    }

    /**
     * Updates this row; errors propagate as exceptions.
     */
    public void update() throws Exception {
        StoreManager.update(this);
    }

    /**
     * Public so getFields picks it up like the subclass columns; -1 marks a row not yet stored.
     */
    public Long rid = -1L;

}
