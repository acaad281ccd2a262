/*
 * Process-wide singleton that wraps a list of objects. The list is created together with the
 * instance on the first getInstance call, and clear empties it in place.
 * OrgSelectionHelper.clearAll resets it along with the other selection caches.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import java.util.ArrayList;
import java.util.List;

public class ObjectListCache {

    private static List<Object> objects;

    private static ObjectListCache instance;

    private ObjectListCache() {

    }

    public static ObjectListCache getInstance() {

        if (instance == null) {
            instance = new ObjectListCache();
            objects = new ArrayList<>();
        }
        return instance;
    }


    public void clear() {

        if (objects != null) {
            objects.clear();
        }
    }
}
