/*
 * Returns the contact_select scene persons for prefix "A", and otherwise the recent contacts,
 * passing the flag given at construction.
 */
package com.galvonex.contact.personselected.source;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.List;

public class CachedRecentSource implements PersonSource {

    private boolean recentFlag;

    public CachedRecentSource(boolean flag){
        recentFlag = flag;
    }

    @Override
    public List<PersonDetail> load(String prefix) {
        // TextUtils.equals accepts null, so a null prefix takes the recent branch.
        if (TextUtils.equals("A", prefix))
            return Cache.loadPersonsByScene("contact_select", false);
        
        return RecentContactCacheItem.getRecentContactPersons(recentFlag);
    }
}
