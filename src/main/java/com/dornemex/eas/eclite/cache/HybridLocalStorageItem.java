/*
 * Registers the hybrid local-storage table with the Store framework, taking its table name and
 * CREATE statement from HybridStorageDao.HybridStorageTable.TABLE and leaving post-create SQL to
 * the Store default.
 */
package com.dornemex.eas.eclite.cache;

import com.melvenix.android.dao.HybridStorageDao;
import com.dornemex.eas.eclite.commons.store.Store;

public class HybridLocalStorageItem extends Store {
    public static final HybridLocalStorageItem DUMY = new HybridLocalStorageItem();
    private static final long serialVersionUID = 1L;

    public HybridLocalStorageItem() {
    }

    @Override
    public String getStoreName() {
        return HybridStorageDao.HybridStorageTable.TABLE.getTableName();
    }

    @Override
    public String getCreateSQL() {
        return HybridStorageDao.HybridStorageTable.TABLE.getSQL();
    }

    @Override
    public String getPostCreatSQL() {
        return super.getPostCreatSQL();
    }
}
