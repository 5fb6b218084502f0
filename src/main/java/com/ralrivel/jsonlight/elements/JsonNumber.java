package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.math.BigDecimal;

/**
 * Represents a number in {@link JsonElement} format. The
 * {@link Number} it is given is kept as it is.
 */
public class JsonNumber extends JsonElement {

    /**The classic number value */
    private Number value;

    /**
     * Create a new {@link JsonNumber} that represents the
     * number passed as parameter.
     * 
     * @param n number to which the {@link JsonNumber} will
     *          be equal
     */
    public JsonNumber(Number n) {
        value = n;
    }

    /**
     * Change the stored number value to the number passed
     * as parameter.
     * 
     * @param n number to which the {@link JsonNumber} will
     *          be equal
     */
    public void setValue(Number n) {
        value = n;
    }

    @Override
    public boolean isNumber() {
        return true;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public JsonNumber getAsJsonNumber() {
        return this;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public BigDecimal getAsBigDecimal() {
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    @Override
    protected String stringify(ParseSet parseSet, String indentation, String indentIncrement, JsonElement.ExplorationStack stack) {
        return value.toString();
    }

    @Override
    public JsonNumber clone() {
        return new JsonNumber(value);
    }
}
