package com.galvonex.utils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.PersonCacheDao2;

/**
 * A person's details from the local person cache, on the calling thread; null when not cached.
 */
public final class PersonDetailUtils {

    private PersonDetailUtils() {
    }

    public static PersonDetail findPersonDetail(String personId) {
        if (personId == null || personId.isEmpty()) {
            return null;
        }
        return PersonCacheDao2.getInstance().getByPersonId(personId);
    }
}
