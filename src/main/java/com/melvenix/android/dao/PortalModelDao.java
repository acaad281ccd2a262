/*
 * Keeps PortalModel entries in the portalmodel table, scoped by network and category and keyed by
 * the app id as a string. Each row stores the model's JSON plus typed columns for portal type,
 * action mode, app type, seq and name. saveModel and saveAll look each model up with findById to
 * choose between insert and update, and saveAll gathers all new rows into one bulk insert. seq
 * controls ordering: getModels sorts by it, getNextSeq gives one past the maximum, and
 * updateSequence rewrites it from list positions. The delete methods take DBLock and delete
 * directly on the writable database.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.image.ImageLoaderUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.mapper.PortalModelMapper;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PortalModelDao extends BaseFileDao<PortalModel> {

    public final static class PortalModelTable implements BaseTableColumns {
        /**
         * These typed columns match the keys toValues writes besides network, category, json and
         * id.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("portalmodel")
                .addTypedColumn("portal_type", Column.DataType.INTEGER)
                .addTypedColumn("appaction_mode", Column.DataType.INTEGER)
                .addTypedColumn("seq", Column.DataType.INTEGER)
                .addTypedColumn("appName", Column.DataType.TEXT)
                .addTypedColumn("appType", Column.DataType.INTEGER);
    }

    public PortalModelDao(String category) {
        super(category);
        mNetwork = Me.get().open_eid;
    }

    private ContentValues toValues(PortalModel model) {
        ContentValues values = new ContentValues();
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("json", model.toJson());
        // The app id is stored as a string so it compares equal to the String id arguments used in
        // every selection here.
        values.put("id", String.valueOf(model.getAppId()));
        values.put("portal_type", model.getPortalType());
        values.put("appaction_mode", model.getAppActionMode());
        values.put("appType", model.getAppType());
        values.put("seq", model.seq);
        values.put("appName", model.getAppName());
        return values;
    }

    /**
     * Returns the first matching row mapped by PortalModelMapper, or null when no row matches.
     */
    public PortalModel findById(String id) {
        Cursor cursor = query("portalmodel", null, "network=? AND category=? AND id=?",
                new String[]{mNetwork, mCategory, id}, null);
        PortalModel portalModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            portalModel = PortalModelMapper.fromCursor(cursor);
        }

        cursor.close();
        return portalModel;
    }
    public void saveModel(PortalModel model) {
        String id = String.valueOf(model.getAppId());
        ContentValues contentValues= toValues(model);
        // When a row exists, the update replaces every column written by toValues, seq included.
        if (findById(id) == null) {
            insert("portalmodel", contentValues);
        } else {
            update(
                    "portalmodel",
                    contentValues,
                    "network=? AND category=? AND id=?",new String[]{mNetwork, mCategory, id});
        }
    }
    public int deleteAll() {
        synchronized (MelvenixDatabase.DBLock) {

            SQLiteDatabase db = MelvenixDatabase.getInstance()
                    .getWritableDatabase();
            int row = db.delete("portalmodel", "network=? AND category=?",
                    new String[] { mNetwork, mCategory });
            return row;
        }
    }
    /**
     * No insert fallback is made, so a model not yet stored is not written.
     */
    public void updateModel(PortalModel model) {
        String id = String.valueOf(model.getAppId());
        ContentValues contentValues = toValues(model);
        update(
                "portalmodel",
                contentValues,
                "network=? AND category=? AND id=?", new String[]{ mNetwork, mCategory, id });


    }

    public int deleteModel(PortalModel model) {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance()
                    .getWritableDatabase();
            int row =  db.delete("portalmodel", "network=? AND category=? AND id=?",
                    new String[] { mNetwork,mCategory,String.valueOf(model.getAppId())});
            return row;
        }
    }
    public ArrayList<PortalModel> getModels(){
        ArrayList<PortalModel> models = new ArrayList<PortalModel>();
       // Ordering by seq ascending gives the display order that updateSequence maintains.
       Cursor cursor = query("portalmodel", null, "network=? AND category=?",
                new String[]{mNetwork, mCategory}, "seq ASC");
        if(cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                models.add(PortalModelMapper.fromCursor(cursor));
            }
        }
        cursor.close();
        return models;
    }
    public ArrayList<String> getModelIds(){
        ArrayList<String> models = new ArrayList<String>();
        // No order is given, so the ids come back in whatever order the database returns them.
        Cursor cursor = query("portalmodel", null, "network=? AND category=?",
                new String[]{mNetwork, mCategory}, null);
        if(cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                models.add(PortalModelMapper.fromIdCursor(cursor));
            }
        }
        cursor.close();
        return models;
    }
    public int getNextSeq(){
        int i = 0;
        String[] col = new String[] { " MAX(seq) " };
        Cursor c = query("portalmodel", col,
                "network=? AND category=?",
                new String[] { mNetwork, mCategory },  null);
        if (c != null) {
            if (c.moveToFirst()) {
                // For example, stored seqs 0, 1 and 2 give MAX 2, so the method returns 3; without
                // a cursor or row it returns 0.
                i = c.getInt(0) + 1;
            }
            c.close();
        }
        return i;
    }
    public int deleteNonSystem(){
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance()
                    .getWritableDatabase();
            // Rows whose appType is 3 are kept; all other rows in this network and category are
            // removed.
            int row = db.delete("portalmodel", "network=? AND category=? AND appType not in (3) ",
                    new String[] { mNetwork,mCategory });
            return row;
        }
    }
    /**
     * The synchronized keyword locks only this DAO instance, not DBLock. A null or empty list
     * returns at once.
     */
    public synchronized void saveAll(List<PortalModel> models){
        if(models == null || models.size() == 0){
            return;
        }
        List<ContentValues> insertValue = new ArrayList<ContentValues>();
        for (PortalModel model : models) {
            PortalModel existModel = findById(String.valueOf(model.getAppId()));
            ContentValues contentValues = toValues(model);
            ImageLoaderUtils.checkEmptyUrl(model.getAppLogo());
            if(existModel == null){
                insertValue.add(contentValues);
            }else {
                // The update key is the id read back from the stored row.
                update("portalmodel", contentValues,
                        "network=? AND category=? AND id=?",
                        new String[]{mNetwork, mCategory, existModel.getAppId()});
            }

        }
        bulkInsert("portalmodel", insertValue
                .toArray(new ContentValues[insertValue.size()]));
    }
    public void updateSequence(List<PortalModel> models){
        // The index doubles as the new seq: for [A, null, B], A gets 0 and B gets 2, since a null
        // entry still uses up a position.
        for(int i =0; i < models.size();i++){
            PortalModel model = models.get(i);
            if(model != null){
                // seq is also set on the caller's objects, and models that were never stored are
                // not inserted.
                model.seq = i;
                update(
                        "portalmodel",
                        toValues(model),
                        "network=? AND category=? AND id=?", new String[]{mNetwork, mCategory, model.getAppId()});
            }
        }
    }

}
