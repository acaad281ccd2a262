/*
 * Returns the contact_select scene persons for prefix "A", and otherwise the recent contacts
 * queried with true.
 */
package com.galvonex.contact.personselected.source;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.List;

public class CachedSelectSource implements PersonSource {

    private boolean recentFlag;

    public CachedSelectSource(boolean flag){
        recentFlag = flag;
    }

    @Override
    public List<PersonDetail> load(String prefix) {
        // TextUtils.equals accepts null, so a null prefix reaches the recent-contacts query.
        if (TextUtils.equals("A", prefix)) {
            return Cache.loadPersonsByScene("contact_select", false);
        }
        return RecentContactCacheItem.getRecentContactPersons(true);
    }
}
