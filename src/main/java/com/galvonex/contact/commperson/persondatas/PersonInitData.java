package com.galvonex.contact.commperson.persondatas;

import java.io.Serializable;

/**
 * What a person list starts from, handed to the list screen ("intent_from_data"): for the
 * "selected persons" list, the persons themselves.
 */
public class PersonInitData implements Serializable {

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
