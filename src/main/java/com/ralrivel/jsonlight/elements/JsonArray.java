package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an array in {@link JsonElement} format.
 */
public class JsonArray extends JsonElement {

    /**The elements of the array */
    private final List<JsonElement> values = new ArrayList<>();

    /**
     * Adds an element at the end of the array.
     * 
     * @param value the element
     */
    public void add(JsonElement value) {
        values.add(value);
    }

    /**
     * Inserts an element at the given index.
     * 
     * @param index the index
     * @param value the element
     */
    public void add(int index, JsonElement value) {
        values.add(index, value);
    }

    /**
     * Tells whether the array holds no element.
     * 
     * @return true when empty
     */
    public boolean isempty() {
        return values.isEmpty();
    }

    @Override
    public boolean isJsonArray() {
        return true;
    }

    @Override
    public JsonArray getAsJsonArray() {
        return this;
    }

    @Override
    protected String stringify(ParseSet parseSet, String indentation, String indentIncrement, JsonElement.ExplorationStack stack) {
        return stringifyEntries('[', ']', null, values, parseSet, indentation, indentIncrement, stack);
    }

    @Override
    public JsonArray clone() {
        JsonArray copy = new JsonArray();
        for (JsonElement value : values) copy.add(value.clone());
        return copy;
    }
}
