package com.melvenix.android.dao;

import android.net.Uri;

import com.dornemex.eas.eclite.cache.PersonCacheItem;

/**
 * Provider for authority com.zennonia.yzj.persons: the current network's persons and secret-org
 * persons, kept in StoreManager's store (the same store and lock as XTMelvenixProvider).
 */
public class YZJkdweiboProvider extends XTBaseProvider {

    public static final String AUTHORITY = "com.zennonia.yzj.persons";
    public static final Uri personUri = Uri.parse("content://" + AUTHORITY + "/person");
    public static final Uri secretPersonUri = Uri.parse("content://" + AUTHORITY + "/secret_person");

    private static final int PERSON = 40;
    private static final int SECRET_PERSON = 41;

    static {
        uriMatcher.addURI(AUTHORITY, "person", PERSON);
        uriMatcher.addURI(AUTHORITY, "secret_person", SECRET_PERSON);
    }

    @Override
    protected String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PERSON:
                return PersonCacheItem.DUMY.getStoreName();
            case SECRET_PERSON:
                return "SecretPersonCacheItem";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PERSON:
                return "vnd.android.cursor.dir/vnd.melvenix.person";
            case SECRET_PERSON:
                return "vnd.android.cursor.dir/vnd.melvenix.secret_person";
            default:
                return null;
        }
    }
}
