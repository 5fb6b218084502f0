package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.ParseSet;

/**
 * Represents null in {@link JsonElement} format.
 */
public class JsonNull extends JsonElement {

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    protected String stringify(ParseSet parseSet, String indentation, String indentIncrement, JsonElement.ExplorationStack stack) {
        return "null";
    }

    @Override
    public JsonNull clone() {
        return new JsonNull();
    }
}
