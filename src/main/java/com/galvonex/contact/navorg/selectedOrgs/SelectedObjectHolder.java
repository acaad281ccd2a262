/*
 * Process-wide singleton holding one untyped object. OrgResponseCache reads the object as the list
 * of selected PersonDetail entries, and clear sets it back to null.
 */
package com.galvonex.contact.navorg.selectedOrgs;

public class SelectedObjectHolder {

    private static SelectedObjectHolder instance;
    /**
     * Whoever sets this must store a List of PersonDetail for the selection checks in
     * OrgResponseCache to work.
     */
    private Object object;

    private SelectedObjectHolder() {

    }

    public static SelectedObjectHolder getInstance() {

        if (instance == null) {
            instance = new SelectedObjectHolder();
        }
        return instance;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void clear() {

        object = null;
    }
}
