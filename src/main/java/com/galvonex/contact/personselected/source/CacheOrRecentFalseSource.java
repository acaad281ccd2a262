/*
 * Returns the cached contact_select scene persons for prefix "A" and the recent contacts, queried
 * with false, for any other prefix; prefix must not be null because equals is called on it.
 */
package com.galvonex.contact.personselected.source;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.List;

public class CacheOrRecentFalseSource implements PersonSource {
    @Override
    public List<PersonDetail> load(String prefix) {
        return prefix.equals("A") ? Cache.loadPersonsByScene("contact_select", false) : RecentContactCacheItem
                .getRecentContactPersons(false);
    }
}
