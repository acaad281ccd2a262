package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One name/value pair of a request: a form field, a query parameter or a header.
 */
public class Param {

    private final String name;
    private final String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * A null value is kept as null; the client sends it as an empty text.
     */
    public String getValue() {
        return value;
    }

    public static Builder with(String name, String value) {
        return new Builder().add(name, value);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }

    public static class Builder {
        private final List<Param> params = new ArrayList<>();

        public Builder add(String name, String value) {
            params.add(new Param(name, value));
            return this;
        }

        public Builder addInt(String name, int value) {
            return add(name, String.valueOf(value));
        }

        public Builder addBoolean(String name, boolean value) {
            return add(name, String.valueOf(value));
        }

        public Param[] build() {
            return params.toArray(new Param[0]);
        }
    }
}
