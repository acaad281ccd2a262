/*
 * Marker interface inheriting the Android BaseColumns names _ID and _COUNT for table column
 * definitions.
 */
package com.melvenix.android.data.database;

import android.provider.BaseColumns;

public interface BaseTableColumns extends BaseColumns {
}
