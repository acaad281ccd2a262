/*
 * Returns Cache.loadPersons for the contact_select scene when prefix is "A", otherwise the recent
 * contacts queried with false; a null prefix throws because equals is called on it.
 */
package com.galvonex.contact.personselected.source;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.List;

public class CacheOrRecentSource implements PersonSource {
    @Override
    public List<PersonDetail> load(String prefix) {
        return prefix.equals("A") ? Cache.loadPersons("contact_select") : RecentContactCacheItem
                .getRecentContactPersons(false);
    }
}
