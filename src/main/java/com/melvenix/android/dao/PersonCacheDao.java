/*
 * Writes one PersonDetail at a time into a person cache table through the content-provider
 * operations inherited from BaseDao, using the URI chosen by getContentUri. upsertPerson copies
 * the person's fields into ContentValues, fills in pinyin and an initial letter for alphabetical
 * grouping, then tries an update keyed on personId and falls back to an insert. save and the
 * generic update(Object) both route into upsertPerson, query routes to getPerson, and delelteItem
 * routes to delete.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class PersonCacheDao extends BaseDao {

    private Context context;
    /**
     * Decides which provider URI getContentUri returns; the constructor always overwrites this
     * default with its argument.
     */
    private boolean useMelvenixProvider = true;

    public PersonCacheDao(Context context, boolean useMelvenixProvider) {
        super(context);
        this.context = context;
        this.useMelvenixProvider = useMelvenixProvider;
    }

    public int save(PersonDetail person) {
        return upsertPerson(person);
    }

    public PersonDetail getPerson(String personId) {
        return null;
    }

    /**
     * Returns the count reported by the update call, so a row that is newly inserted still yields
     * 0 or less. A null person yields 0 without touching storage, and any exception while building
     * or writing the values also yields 0.
     */
    public int upsertPerson(PersonDetail person) {
        if (person == null) {
            return 0;
        }
        int rc = 0;
        try {
            String personId = person.id;
            ContentValues values = new ContentValues();
            values.put("personId", StringUtils2.avoidNull(person.id));
            values.put("wbUserId", StringUtils2.avoidNull(person.wbUserId));
            values.put("name", StringUtils2.avoidNull(person.name).trim());
            // These four optional fields are put only when non-empty, so an update leaves their
            // stored values alone instead of blanking them; the other text fields are always
            // written.
            if (!StringUtils2.isEmpty(person.pinyin)) {
                values.put("pinyin", StringUtils2.avoidNull(person.pinyin).trim());
            }
            values.put("defaultPhone", StringUtils2.avoidNull(person.defaultPhone));
            values.put("department", StringUtils2.avoidNull(person.department));
            if (!StringUtils2.isEmpty(person.jobTitle)) {
                values.put("jobTitle", StringUtils2.avoidNull(person.jobTitle));
            }
            values.put("photoId", StringUtils2.avoidNull(person.photoId));
            values.put("photoUrl", StringUtils2.avoidNull(person.photoUrl));
            values.put("hasOpened", person.hasOpened);
            values.put("status", person.status);
            if (!StringUtils2.isEmpty(person.clientId)) {
                values.put("clientId", person.clientId);
            }
            values.put("menu", StringUtils2.avoidNull(person.menuStr));
            values.put("note", StringUtils2.avoidNull(person.note));
            values.put("subscribe", person.subscribe);
            values.put("share", person.share);
            values.put("extstatus", person.extstatus);
            values.put("fold", person.fold);
            values.put("manager", person.manager);
            values.put("reply", person.reply);
            values.put("canUnsubscribe", person.canUnsubscribe);
            values.put("i18nNames", StringUtils2.avoidNull(person.i18nNames));
            values.put("activeTime", person.activeTime);
            values.put("greeted", person.greeted);
            values.put("oid", person.oid);
            values.put("eid", person.eid);
            values.put("gender", person.gender);
            values.put("friendRemarks", person.friendRemarks);
            values.put("remindRegisterTime", person.remindRegisterTime);
            values.put("remark_name", person.remark_name);
            values.put("remark_companyname", person.remark_companyname);
            values.put("remark", person.remark);
            values.put("company", person.company);
            if (!StringUtils2.isEmpty(person.lastUseTime)) {
                values.put("lastUseTime", person.lastUseTime);
            }
            // The defaults place people without an A–Z initial last: "Z#" sorts after "Z", so
            // ordering by sortLetterSort puts the "#" group after every letter.
            values.put("sortLetter", "#");
            values.put("sortLetterSort", "Z#");
            // An existing pinyin decides the letter, e.g. "zhang" gives "Z"; a pinyin starting
            // with a digit, such as "1abc", keeps "#".
            if (!TextUtils.isEmpty(person.pinyin)) {
                String c = person.pinyin.substring(0, 1).toUpperCase();
                if (c.matches("[A-Z]")) {
                    values.put("sortLetter", c);
                    values.put("sortLetterSort", c);
                }
            } else {
                // With no pinyin but a non-blank name, pinyin is derived from the name and written
                // back onto the caller's PersonDetail, together with sortLetter when it is a
                // letter.
                if (!StringUtils2.isBlank(person.name)) {
                    String pinyin = PinyinUtils.getPinyin(person.name);
                    person.pinyin = pinyin;
                    values.put("pinyin", pinyin);

                    String c = pinyin.substring(0, 1).toUpperCase();
                    if (c.matches("[A-Z]")) {
                        person.sortLetter = c;
                        values.put("sortLetter", c);
                        values.put("sortLetterSort", c);
                    }
                }
            }// END:: sortLetter

            // The update runs first so an existing row keeps its identity; only when it reports no
            // rows changed is the same set of values inserted.
            rc = update(values, "personId=?",
                    new String[]{personId});
            if (rc <= 0) {
                insert(values);
            }
        } catch (Exception e) {
            rc = 0;
        }
        return rc;
    }


    @Override
    protected Uri getContentUri() {
        // The flag passed to the constructor selects between the two providers.
        if (useMelvenixProvider) {
            return MelvenixProvider.outPersonUri;
        }
        // Without the flag, the person rows go to the YZJ provider instead of the Melvenix one.
        return YZJkdweiboProvider.personUri;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    @Override
    public void bulkInsert(List list) {

    }

    @Override
    public int delelteItem(Object o) {
        // The argument must be a PersonDetail, otherwise the cast throws a ClassCastException.
        return delete((PersonDetail) o);
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteMore(int size) {
        return 0;
    }

    @Override
    public int update(Object o) {
        // A generic update is treated as an upsert, so it inserts when no row exists yet.
        return save((PersonDetail) o);
    }

    @Override
    public Object query(String id) {
        return getPerson(id);
    }

    public int delete(PersonDetail person) {
        return 0;
    }
}
