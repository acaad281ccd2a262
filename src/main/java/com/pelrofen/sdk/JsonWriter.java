package com.pelrofen.sdk;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 流式写 JSON；与 android.util.JsonWriter 相同，另可直接写入一个 JSONObject
 */
public class JsonWriter {
    private final Writer out;
    /** Per open object or array: whether something was written in it yet. */
    private final Deque<boolean[]> stack = new ArrayDeque<boolean[]>();
    private boolean afterName;

    public JsonWriter(Writer out) {
        this.out = out;
    }

    private void beforeValue() throws IOException {
        if (afterName) {
            afterName = false;
            return;
        }
        separator();
    }

    private void separator() throws IOException {
        boolean[] top = stack.peek();
        if (top != null) {
            if (top[0]) {
                out.write(',');
            }
            top[0] = true;
        }
    }

    private JsonWriter open(char c) throws IOException {
        beforeValue();
        out.write(c);
        stack.push(new boolean[1]);
        return this;
    }

    private JsonWriter close(char c) throws IOException {
        stack.pop();
        out.write(c);
        return this;
    }

    public JsonWriter beginObject() throws IOException {
        return open('{');
    }

    public JsonWriter endObject() throws IOException {
        return close('}');
    }

    public JsonWriter beginArray() throws IOException {
        return open('[');
    }

    public JsonWriter endArray() throws IOException {
        return close(']');
    }

    public JsonWriter name(String name) throws IOException {
        separator();
        out.write(JSONObject.quote(name));
        out.write(':');
        afterName = true;
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        beforeValue();
        out.write(value == null ? "null" : JSONObject.quote(value));
        return this;
    }

    public JsonWriter value(JSONObject value) throws IOException {
        beforeValue();
        out.write(value == null ? "null" : value.toString());
        return this;
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
