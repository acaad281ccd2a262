package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter and header type of BaseJsonRequest; built with KeyValue.of(..).add(..).toArray().
 */
public class KeyValue extends Param {

    public KeyValue(String name, String value) {
        super(name, value);
    }

    public static Builder of(String name, String value) {
        return new Builder().add(name, value);
    }

    public static class Builder {
        private final List<KeyValue> values = new ArrayList<>();

        public Builder add(String name, String value) {
            values.add(new KeyValue(name, value));
            return this;
        }

        public KeyValue[] toArray() {
            return values.toArray(new KeyValue[0]);
        }
    }
}
