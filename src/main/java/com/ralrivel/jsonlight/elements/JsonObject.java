package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an object in {@link JsonElement} format: keyed
 * values in insertion order, and comments in their place.
 */
public class JsonObject extends JsonElement {

    /**The keys, null for the comments */
    private final List<String> keys = new ArrayList<>();

    /**The values, at the index of their key */
    private final List<JsonElement> values = new ArrayList<>();

    /**
     * Puts a value under a key. The value of a key already there
     * is replaced in its place; a new key is added last. A null
     * key adds a comment last, as many as are put.
     * 
     * @param key the key, or null for a comment
     * @param value the element
     * @throws IllegalArgumentException if the key is null and the value
     *          not a comment
     */
    public void put(String key, JsonElement value) {
        if (key == null && !value.isComment()) throw new IllegalArgumentException("only a comment takes no key");
        int i = key == null ? -1 : keys.indexOf(key);
        if (i >= 0) {
            values.set(i, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    @Override
    public boolean isJsonObject() {
        return true;
    }

    @Override
    public JsonObject getAsJsonObject() {
        return this;
    }

    @Override
    protected String stringify(ParseSet parseSet, String indentation, String indentIncrement, JsonElement.ExplorationStack stack) {
        return stringifyEntries('{', '}', keys, values, parseSet, indentation, indentIncrement, stack);
    }

    @Override
    public JsonObject clone() {
        JsonObject copy = new JsonObject();
        copy.keys.addAll(keys);
        for (JsonElement value : values) copy.values.add(value.clone());
        return copy;
    }
}
