package com.dornemex.eas.eclite.search;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.entity.SearchInfo;
import com.melvenix.android.dao.PersonCacheDao2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the people cached on the device by name and by phone or pinyin, a page (0 first) of
 * PAGE_SIZE contact results at a time.
 */
public final class LocalContactSearcher {

    public static final int PAGE_SIZE = 20;

    private static final LocalContactSearcher INSTANCE = new LocalContactSearcher();

    public static LocalContactSearcher getInstance() {
        return INSTANCE;
    }

    private LocalContactSearcher() {
    }

    /**
     * @param byName        match names (the signed-in user is never matched by name)
     * @param byPhoneOrPinyin match phone numbers and pinyin
     * @param extFriends    also match external friends by name
     * @param excludeMe     leave the signed-in user out
     * @param distinct      one result per person id
     * @param highlight     mark the keyword as the result's highlight
     */
    public List<SearchInfo> searchContacts(String keyword, boolean byName, boolean byPhoneOrPinyin,
                                           boolean extFriends, boolean excludeMe, boolean distinct,
                                           boolean highlight, int page) {
        List<SearchInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(keyword) || page < 0) {
            return result;
        }
        PersonCacheDao2 dao = PersonCacheDao2.getInstance();
        List<PersonDetail> found = new ArrayList<>();
        if (byName) {
            addAll(found, dao.searchByNameExcludeMe(keyword));
        }
        if (byPhoneOrPinyin) {
            addAll(found, excludeMe ? dao.searchByPhoneOrPinyinExcludeMe(keyword) : dao.searchByPhoneOrPinyin(keyword));
        }
        if (extFriends) {
            addAll(found, dao.searchFriendsByName(keyword));
        }
        if (distinct) {
            Map<String, PersonDetail> byId = new LinkedHashMap<>();
            for (PersonDetail p : found) {
                String key = p.id == null ? String.valueOf(System.identityHashCode(p)) : p.id;
                if (!byId.containsKey(key)) {
                    byId.put(key, p);
                }
            }
            found = new ArrayList<>(byId.values());
        }
        int from = page * PAGE_SIZE;
        int to = Math.min(found.size(), from + PAGE_SIZE);
        for (int i = from; i < to; i++) {
            SearchInfo info = new SearchInfo();
            info.searchType = SearchInfo.SEARCHTYPE_CONTACT;
            info.person = found.get(i);
            if (highlight) {
                info.highlight = new ArrayList<>();
                info.highlight.add(keyword);
            }
            result.add(info);
        }
        return result;
    }

    private static void addAll(List<PersonDetail> into, List<PersonDetail> list) {
        if (list != null) {
            into.addAll(list);
        }
    }
}
