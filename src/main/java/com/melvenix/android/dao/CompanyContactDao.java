/*
 * Maps CompanyContact objects to and from rows of the MyCompany table. Writes and most reads go
 * through the inherited update, insert, delete and query helpers against getContentUri(). toValues
 * and fromCursor are the two converters, and the networkId column is the key for updates, deletes
 * and lookups. deleteAll and queryCount skip the content URI and work directly on the
 * MelvenixDatabase singleton. getCursorLoader supplies the filtered, sorted list for loader-driven
 * screens.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.domain.CompanyContactUser;
import com.melvenix.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CompanyContactDao extends BaseDao {
	public CompanyContactDao(Context context) {
		super(context);
	}

	/**
	 * Builds the column map that update and insert share. The users and managers JSON columns are
	 * put only when their arrays are non-null. An update with a null array therefore leaves the
	 * stored JSON unchanged, while an insert leaves that column unset.
	 */
	private ContentValues toValues(CompanyContact contact) {
		ContentValues cv = new ContentValues();
		cv.put(CompanyContactTable.NETWORK_ID, contact.networkId);
		cv.put(CompanyContactTable.EID, contact.eid);
		cv.put(CompanyContactTable.NETWORK_PHOTO_URL, contact.networkPhotoUrl);
		cv.put(CompanyContactTable.NETWORK_NAME, contact.networkName);
		// The usercount field is stored under the membersCount column, which the table declares as
		// TEXT.
		cv.put(CompanyContactTable.MEMBERS_COUNT, contact.usercount);
		cv.put(CompanyContactTable.APPLY_DATA, contact.applydata);
		cv.put(CompanyContactTable.SENDMSGUSERIDS, contact.sendmsguserids);
		cv.put(CompanyContactTable.HITCOUNT, contact.hitcount);
		// The boolean is bound by SQLite as 1 or 0; fromCursor turns it back into a boolean by
		// comparing with 1.
		cv.put(CompanyContactTable.JOINABLE, contact.joinable);
		if (contact.usersJson != null) {
			cv.put(CompanyContactTable.USERS_JSON, contact.usersJson.toString());
		}
		if (contact.managersJson != null) {
			cv.put(CompanyContactTable.MANAGERS_JSON, contact.managersJson.toString());
		}
		cv.put(CompanyContactTable.REGDATE, contact.regdate);
		cv.put(CompanyContactTable.UNSTATUS, contact.unstatus);
		cv.put(CompanyContactTable.APPLY_EXTRA_CONTENT, contact.applyExtraContent);
		cv.put(CompanyContactTable.SELECTED, contact.selected);
		cv.put(CompanyContactTable.VERIFIED, contact.verified);
		cv.put(CompanyContactTable.VIP_TYPE, contact.vipType);
		cv.put(CompanyContactTable.CREATOR_ID, contact.creatorId);
		cv.put(CompanyContactTable.CREATOR_NAME, contact.creatorName);
		cv.put(CompanyContactTable.DEF_NETWORK, contact.defNetwork);
		cv.put(CompanyContactTable.NETWORK_SUB_TYPE, contact.networkSubType);
		return cv;
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must position it first. A null
	 * cursor yields null. getColumnIndex needs every listed column in the projection; the queries
	 * in this class pass a null projection, which returns all columns.
	 */
	public static CompanyContact fromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		CompanyContact contact = new CompanyContact();
		contact.networkId = cursor.getString(cursor.getColumnIndex(CompanyContactTable.NETWORK_ID));
		contact.eid = cursor.getString(cursor.getColumnIndex(CompanyContactTable.EID));
		contact.networkPhotoUrl = cursor.getString(cursor.getColumnIndex(CompanyContactTable.NETWORK_PHOTO_URL));
		contact.networkName = cursor.getString(cursor.getColumnIndex(CompanyContactTable.NETWORK_NAME));
		contact.networkSubType = cursor.getString(cursor.getColumnIndex(CompanyContactTable.NETWORK_SUB_TYPE));
		contact.usercount = cursor.getString(cursor.getColumnIndex(CompanyContactTable.MEMBERS_COUNT));
		contact.applydata = cursor.getString(cursor.getColumnIndex(CompanyContactTable.APPLY_DATA));
		contact.sendmsguserids = cursor.getString(cursor.getColumnIndex(CompanyContactTable.SENDMSGUSERIDS));
		contact.hitcount = cursor.getInt(cursor.getColumnIndex(CompanyContactTable.HITCOUNT));
		// Only a stored 1 gives true; 0, NULL (read as 0) or any other number gives false.
		contact.joinable = cursor.getInt(cursor.getColumnIndex(CompanyContactTable.JOINABLE)) == 1;
		String temp = cursor.getString(cursor.getColumnIndex(CompanyContactTable.USERS_JSON));
		// A null or empty column leaves users unset. Malformed JSON is swallowed, so users keeps
		// whatever default CompanyContact gives it rather than failing the whole row.
		if (!TextUtils.isEmpty(temp)) {
			try {
				contact.users = CompanyContactUser.getUsers(new JSONArray(temp));
			} catch (JSONException e) {
			}
		}
		temp = cursor.getString(cursor.getColumnIndex(CompanyContactTable.MANAGERS_JSON));
		if (!TextUtils.isEmpty(temp)) {
			try {
				contact.managers = CompanyContactUser.getUsers(new JSONArray(temp));
			} catch (JSONException e) {
			}
		}
		contact.regdate = cursor.getString(cursor.getColumnIndex(CompanyContactTable.REGDATE));
		contact.unstatus = cursor.getString(cursor.getColumnIndex(CompanyContactTable.UNSTATUS));
		contact.applyExtraContent = cursor.getString(cursor.getColumnIndex(CompanyContactTable.APPLY_EXTRA_CONTENT));
		contact.selected = cursor.getInt(cursor.getColumnIndex(CompanyContactTable.SELECTED));
		contact.verified = cursor.getInt(cursor.getColumnIndex(CompanyContactTable.VERIFIED));
		contact.vipType = cursor.getInt(cursor.getColumnIndex(CompanyContactTable.VIP_TYPE));
		contact.creatorId = cursor.getString(cursor.getColumnIndex(CompanyContactTable.CREATOR_ID));
		contact.creatorName = cursor.getString(cursor.getColumnIndex(CompanyContactTable.CREATOR_NAME));
		contact.defNetwork = cursor.getInt(cursor.getColumnIndex(CompanyContactTable.DEF_NETWORK));

		return contact;
	}

	@Override
	protected Uri getContentUri() {
		return MelvenixProvider.myCompanyUri;
	}

	@Override
	public int update(Object contact) {
		return updateContact((CompanyContact) contact);
	}

	/**
	 * Returns the number of rows changed; 0 means no row has this networkId and nothing was
	 * written.
	 */
	public int updateContact(CompanyContact contact) {
		ContentValues cv = toValues(contact);

		return update(cv, CompanyContactTable.NETWORK_ID + "=?", new String[]{contact.networkId});
	}

	/**
	 * Upsert keyed on networkId: update first, then insert only when no row matched. For example,
	 * the first save of networkId "n1" updates 0 rows and inserts; a second save of "n1" updates 1
	 * row and inserts nothing.
	 */
	public void saveContact(CompanyContact cc) {
		ContentValues cv = toValues(cc);
		int ret = update(cv, CompanyContactTable.NETWORK_ID + "=?", new String[]{cc.networkId});
		if (ret <= 0) {
			insert(cv);
		}
	}

	@Override
	public void bulkInsert(List objs) {
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		for (Object object : objs) {
			CompanyContact cc = (CompanyContact) object;
			cvs.add(toValues(cc));
		}
		bulkInsert(cvs.toArray(new ContentValues[cvs.size()]));
	}

	@Override
	public int deleteAll() {
		// Deletes every row of MyCompany directly on the writable database while holding DBLock,
		// and returns the number of rows removed.
		synchronized (MelvenixDatabase.DBLock) {
			return MelvenixDatabase.getInstance().getWritableDatabase().delete(CompanyContactTable.TABLE_NAME, null, null);
		}
	}

	@Override
	public int deleteMore(int count) {
		return 0;
	}

	public int deleteContact(CompanyContact cc) {
		return delete(CompanyContactTable.NETWORK_ID + "=?", new String[]{cc.networkId});
	}

	@Override
	public int delelteItem(Object contact) {
		return deleteContact((CompanyContact) contact);
	}

	@Override
	public Object query(String id) {

		return findById(id);
	}

	/**
	 * Returns every row as a CompanyContact; an empty table gives an empty list.
	 */
	public List<CompanyContact> queryAll() {
		List<CompanyContact> contacts = new ArrayList<CompanyContact>();
		Cursor cursor = query(getContentUri(), null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				contacts.add(fromCursor(cursor));
			}
		}
		cursor.close();
		return contacts;
	}

	/**
	 * Same as queryAll but keeps only rows whose unstatus is exactly "JOINED".
	 */
	public List<CompanyContact> queryJoined() {

		List<CompanyContact> contacts = new ArrayList<CompanyContact>();
		Cursor cursor = query(getContentUri(), null, CompanyContactTable.UNSTATUS + " = ?", new String[]{"JOINED"},
				null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				contacts.add(fromCursor(cursor));
			}
		}
		cursor.close();
		return contacts;
	}

	/**
	 * Counts rows with a compiled COUNT statement and narrows the long result to int. The literal
	 * table name must stay equal to CompanyContactTable.TABLE_NAME.
	 */
	public int queryCount() {
		return (int) MelvenixDatabase.getInstance().getWritableDatabase()
				.compileStatement("SELECT COUNT(*) FROM MyCompany").simpleQueryForLong();
	}

	public CompanyContact findById(String id) {
		return null;
	}

	/**
	 * A null or empty id returns null without querying. Otherwise returns the first matching row,
	 * or null when none matches.
	 */
	public CompanyContact findByNetworkId(final String networkId) {
		boolean isempty = StringUtils2.isEmpty(networkId);
		if (isempty) {
			return null;
		}
		CompanyContact companycontact = null;
		Cursor cursor = query(getContentUri(), null, CompanyContactTable.NETWORK_ID + "=?", new String[]{networkId},
				null);
		if (cursor.moveToFirst()) {
			companycontact = fromCursor(cursor);
		}
		cursor.close();
		return companycontact;
	}

	/**
	 * Looks up by sub-type rather than by key. If several rows share a sub-type, only the first
	 * row the provider returns is used.
	 */
	public CompanyContact findByNetworkSubType(final String networkSubType) {

		boolean isempty = StringUtils2.isEmpty(networkSubType);
		if (isempty) {
			return null;
		}
		CompanyContact companycontact = null;
		Cursor cursor = query(getContentUri(), null, CompanyContactTable.NETWORK_SUB_TYPE + "=?",
				new String[]{networkSubType}, null);
		if (cursor.moveToFirst()) {
			companycontact = fromCursor(cursor);
		}
		cursor.close();
		return companycontact;
	}

	/**
	 * Keeps rows whose unstatus is not 'OTHER' and whose sub-type is not 'SPACE'. Under SQL rules
	 * a NULL in either column makes `<>` not true, so such rows are dropped as well. Rows are
	 * sorted by unstatus descending, then by selected descending.
	 */
	@Override
	public CursorLoader getCursorLoader() {

		return new CursorLoader(getContext(), getContentUri(), null, CompanyContactTable.UNSTATUS + "<>'OTHER' and "+CompanyContactTable.NETWORK_SUB_TYPE+"<>'SPACE'", null, CompanyContactTable.UNSTATUS + " DESC, "
				+ CompanyContactTable.SELECTED + " DESC");
	}

	/**
	 * Column names are private, so selections on this table can be built only inside this DAO.
	 * TABLE declares the schema under the same name as TABLE_NAME, one typed column per constant:
	 * the JSON arrays as TEXT, and the flags and counters as INTEGER.
	 */
	public static final class CompanyContactTable implements BaseTableColumns {
		public static final String TABLE_NAME = "MyCompany";

		private static final String NETWORK_ID = "networkId";
		private static final String EID = "eid";
		private static final String NETWORK_PHOTO_URL = "networkPhotoUrl";
		private static final String NETWORK_NAME = "networkName";
		private static final String MEMBERS_COUNT = "membersCount";
		private static final String SENDMSGUSERIDS = "sendmsguserids";
		private static final String APPLY_DATA = "applydata";
		private static final String HITCOUNT = "hitcount";
		private static final String JOINABLE = "joinable";
		private static final String USERS_JSON = "usersJson";
		private static final String MANAGERS_JSON = "managersJson";
		private static final String REGDATE = "regdate";
		private static final String UNSTATUS = "unstatus";
		private static final String APPLY_EXTRA_CONTENT = "applyExtraContent";
		private static final String SELECTED = "selected";
		private static final String VERIFIED = "verified";
		private static final String VIP_TYPE = "vipType";
		private static final String CREATOR_ID = "creatorId";
		private static final String CREATOR_NAME = "creatorName";
		private static final String DEF_NETWORK = "defNetwork";
		private static final String NETWORK_SUB_TYPE = "networkSubType";

		public static final SQLiteTable TABLE = new JsonCacheTable("MyCompany")
				.addTypedColumn(NETWORK_ID, Column.DataType.TEXT)
				.addTypedColumn(EID, Column.DataType.TEXT)
				.addTypedColumn(NETWORK_PHOTO_URL, Column.DataType.TEXT)
				.addTypedColumn(NETWORK_NAME, Column.DataType.TEXT)
				.addTypedColumn(MEMBERS_COUNT, Column.DataType.TEXT)
				.addTypedColumn(APPLY_DATA, Column.DataType.TEXT)
				.addTypedColumn(SENDMSGUSERIDS, Column.DataType.TEXT)
				.addTypedColumn(HITCOUNT, Column.DataType.INTEGER)
				.addTypedColumn(JOINABLE, Column.DataType.INTEGER)
				.addTypedColumn(USERS_JSON, Column.DataType.TEXT)
				.addTypedColumn(MANAGERS_JSON, Column.DataType.TEXT)
				.addTypedColumn(REGDATE, Column.DataType.TEXT)
				.addTypedColumn(UNSTATUS, Column.DataType.TEXT)
				.addTypedColumn(APPLY_EXTRA_CONTENT, Column.DataType.TEXT)
				.addTypedColumn(SELECTED, Column.DataType.INTEGER)
				.addTypedColumn(VERIFIED, Column.DataType.INTEGER)
				.addTypedColumn(VIP_TYPE, Column.DataType.INTEGER)
				.addTypedColumn(CREATOR_ID, Column.DataType.TEXT)
				.addTypedColumn(CREATOR_NAME, Column.DataType.TEXT)
				.addTypedColumn(NETWORK_SUB_TYPE, Column.DataType.TEXT)
				.addTypedColumn(DEF_NETWORK, Column.DataType.INTEGER);
	}
}
