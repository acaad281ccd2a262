/*
 * Describes one SQLite column as a name, a data type, an optional constraint and optional extra
 * SQL text. SQLiteTable.getSQL joins all four into a CREATE TABLE clause, while its ALTER TABLE
 * builder uses only the name, type and extra text.
 */
package com.melvenix.android.data.database;

public class Column {
    private String name;
    private Constraint constraint;
    private DataType dataType;
    /**
     * Raw SQL appended after the type and constraint, such as a default clause; it is null when
     * the three-argument constructor is used.
     */
    private String mExtra;

    public Column(String name,Constraint constraint,DataType dataType) {
        this.name = name;
        this.constraint = constraint;
        this.dataType = dataType;
    }

    public Column(String name, Constraint constraint, DataType dataType, String mExtra) {
        this.name = name;
        this.constraint = constraint;
        this.dataType = dataType;
        this.mExtra = mExtra;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getName() {
        return name;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    public DataType getDataType() {
        return dataType;
    }

    /**
     * getSQL writes the constant's name() straight into the statement, so each name doubles as the
     * SQLite type keyword.
     */
    public static enum DataType {
        NULL,INTEGER,REAL,TEXT,BLOB
    }

    public static enum Constraint {
        UNIQUE("UNIQUE"),
        NOT("NOT"),
        NULL("NULL"),
        CHECK("CHECK"),
        FOREIGN_KEY("FOREIGN KEY"),
        PRIMARY_KEY("PRIMARY KEY");

        /**
         * The SQL text emitted by toString, which differs from the constant name where a space is
         * needed, as in FOREIGN KEY.
         */
        private String value;

        private Constraint(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

}
