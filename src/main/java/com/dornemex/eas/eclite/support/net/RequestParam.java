package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter type of BaseRequest; built with RequestParam.of(..).add(..).toArray().
 */
public class RequestParam extends Param {

    /** no parameters */
    public static final RequestParam[] EMPTY = new RequestParam[0];

    public RequestParam(String name, String value) {
        super(name, value);
    }

    public static Builder of(String name, String value) {
        return new Builder().add(name, value);
    }

    public static class Builder {
        private final List<RequestParam> params = new ArrayList<>();

        public Builder add(String name, String value) {
            params.add(new RequestParam(name, value));
            return this;
        }

        public Builder addInt(String name, int value) {
            return add(name, String.valueOf(value));
        }

        public Builder addBoolean(String name, boolean value) {
            return add(name, String.valueOf(value));
        }

        public RequestParam[] toArray() {
            return params.toArray(new RequestParam[0]);
        }

        public RequestParam[] build() {
            return toArray();
        }
    }
}
