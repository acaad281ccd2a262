/*
 * Keeps a table of recently used contacts, holding a personId and its lastUseTime per row, and
 * turns it into PersonDetail lists. getRecentContactPersons is the entry point. Until a
 * UserSettings flag is set, it seeds the table from Cache.getPersons with duplicates removed, then
 * sets the flag so later calls read the table directly. Reads take up to 50 ids by newest
 * lastUseTime and resolve each one through PersonCacheDao2, skipping ids that do not resolve.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.utils.PersonDetailLoader;

import java.util.ArrayList;
import java.util.List;

public class RecentContactCacheItem extends Store{

    public static final RecentContactCacheItem DUMY = new RecentContactCacheItem();
    
    /**
     * Upserts each row by personId inside a single transaction. A null or empty list returns
     * without opening one.
     */
    public static void insertOrUpdate(List<ContentValues> valuesList) {

        if(valuesList == null || valuesList.size() == 0) return ;
        SQLiteDatabase database = StoreManager.getWritableDatabase();

        try {
            database.beginTransaction();
            for (ContentValues values : valuesList) {
                int count = database.update("RecentContactCacheItem", values, "personId=?",
                        new String[] { values.getAsString("personId") });
                if (count == 0) {
                    database.insert("RecentContactCacheItem", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            database.endTransaction();
        }
    }
    
    
    /**
     * 取得最近联系人列表
     */
    public static List<PersonDetail> getAllRecentContactPersons(boolean onlyPerson){
        final int length = 50;
        List<PersonDetail> result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = StoreManager.getWritableDatabase();
            // Rows without a lastUseTime are excluded. The column is VARCHAR, so the DESC sort
            // compares text, and the order reflects recency only when stored times sort correctly
            // as text.
            cursor = database.query("RecentContactCacheItem", null, "lastUseTime is not null", null, null, null, "lastUseTime DESC limit "+length);
            // result stays null, not an empty list, when the table has no matching rows or the
            // query throws.
            if(cursor != null && cursor.moveToFirst()){
                int count = cursor.getCount();
                // Collects every id first, so the cursor is fully read before the per-id DAO
                // lookups.
                List<String> ids = new ArrayList<String>();
                result = new ArrayList<PersonDetail>();
                for(int i=0 ;i<count; i++){
                    String personId = cursor.getString(cursor.getColumnIndex("personId"));
                    ids.add(personId);
                    cursor.moveToNext();
                }

                if (!ids.isEmpty()) {
                    for (int i = 0; i < ids.size(); i++) {
                        String id = ids.get(i);
                        
                        // With onlyPerson true, every id that resolves is kept. Otherwise, empty
                        // ids and ids ending in ConfigHelper.appSuffix are skipped before the
                        // lookup.
                        if (onlyPerson) {
                          PersonDetail person = PersonCacheDao2.getInstance().getByPersonId(id);
                          if(person != null){ // 是否过滤组织架构中没有出现的人员ID
                              result.add(person);
                          }else{
                              continue;
                          }
                      } else {
                          if (TextUtils.isEmpty(id) || id.endsWith(ConfigHelper.appSuffix)) continue;
                          PersonDetail person = PersonCacheDao2.getInstance().getByPersonId(id);
                          if(person != null){ // 是否过滤组织架构中没有出现的人员ID
                              result.add(person);
                          }else{
                              continue;
                          }
                      }
                    }
                }
            }
        } catch (Exception e) {
        }
        finally{
            ContextUtils.closeCursor(cursor);
        }
        
        return result;
    }
    
    /**
     * 取得最近联系人列表
     */
    public static List<PersonDetail> getRecentContactPersons(boolean onlyPerson){
      List<PersonDetail> result = null;
      if(UserSettings.isUseNewRecentContactTable()){
        result = getAllRecentContactPersons(onlyPerson);
      }else{
        // One-time seeding: existing cached persons are deduplicated and copied into the table,
        // and the flag set afterwards sends later calls straight to the table read.
        List<PersonDetail> persons = Cache.getPersons(true);
        persons = PersonDetailLoader.distinctPersons(persons);
        insertOrUpdateByPersons(persons);
        result = getAllRecentContactPersons(onlyPerson);
        UserSettings.setUseNewRecentContactTable(true);
      }
        
        return result;
    }
    
	/**
	 * Null entries are skipped. A person with a null lastUseTime still gets a row, but the read
	 * query then filters that row out.
	 */
	public static void insertOrUpdateByPersons(List<PersonDetail> persons){
        if(persons == null || persons.isEmpty()) return;
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for(int i=0 ; i<persons.size() ;i++){
            PersonDetail pd = persons.get(i);
            if(pd != null){
                ContentValues v = new ContentValues();
                v.put("personId", pd.id);
                v.put("lastUseTime", pd.lastUseTime);
                valuesList.add(v);
            }
        }
        insertOrUpdate(valuesList);
    }
	
	@Override
	public String getCreateSQL() {
		// The table has no primary key; uniqueness of personId comes only from the index added
		// after creation.
		return "CREATE TABLE RecentContactCacheItem(personId VARCHAR ,lastUseTime VARCHAR )";
	}
	
	@Override
    public String getPostCreatSQL() {
    	// The "if not exists" clause lets this statement run again without failing once the index
    	// is present.
    	return "CREATE UNIQUE INDEX if not exists RecentContactCacheItem_PID ON RecentContactCacheItem(personId);";
    }
	
	
}
