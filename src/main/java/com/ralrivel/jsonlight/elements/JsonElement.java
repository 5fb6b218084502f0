package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.ParseOptions;
import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Base of every json element: booleans, numbers, strings, null,
 * comments, objects and arrays. Each element can write itself
 * as json string.
 */
public abstract class JsonElement {

    /**
     * Tells whether this element is a {@link JsonBoolean}.
     * 
     * @return false unless overridden
     */
    public boolean isBoolean() {
        return false;
    }

    /**
     * Tells whether this element is a boolean, a number or a string.
     * 
     * @return false unless overridden
     */
    public boolean isPrimitive() {
        return false;
    }

    /**
     * Tells whether this element is a {@link JsonNumber}.
     * 
     * @return false unless overridden
     */
    public boolean isNumber() {
        return false;
    }

    /**
     * Tells whether this element is a {@link JsonString}.
     * 
     * @return false unless overridden
     */
    public boolean isString() {
        return false;
    }

    /**
     * Tells whether this element is a {@link JsonNull}.
     * 
     * @return false unless overridden
     */
    public boolean isNull() {
        return false;
    }

    /**
     * Tells whether this element is a {@link JsonComment}.
     * 
     * @return false unless overridden
     */
    public boolean isComment() {
        return false;
    }

    /**
     * Tells whether this element is a {@link JsonObject}.
     * 
     * @return false unless overridden
     */
    public boolean isJsonObject() {
        return false;
    }

    /**
     * Tells whether this element is a {@link JsonArray}.
     * 
     * @return false unless overridden
     */
    public boolean isJsonArray() {
        return false;
    }

    /**
     * Tells whether this element refuses to be changed.
     * 
     * @return false unless overridden
     */
    public boolean isImmutable() {
        return false;
    }

    /**
     * Gets this element as a {@link JsonBoolean}.
     * 
     * @return this element
     * @throws UnsupportedOperationException if it is not a boolean
     */
    public JsonBoolean getAsJsonBoolean() {
        throw new UnsupportedOperationException("not a boolean");
    }

    /**
     * Gets this element as a {@link JsonNumber}.
     * 
     * @return this element
     * @throws UnsupportedOperationException if it is not a number
     */
    public JsonNumber getAsJsonNumber() {
        throw new UnsupportedOperationException("not a number");
    }

    /**
     * Gets this element as a {@link JsonString}.
     * 
     * @return this element
     * @throws UnsupportedOperationException if it is not a string
     */
    public JsonString getAsJsonString() {
        throw new UnsupportedOperationException("not a string");
    }

    /**
     * Gets this element as a {@link JsonComment}.
     * 
     * @return this element
     * @throws UnsupportedOperationException if it is not a comment
     */
    public JsonComment getAsJsonComment() {
        throw new UnsupportedOperationException("not a comment");
    }

    /**
     * Gets this element as a {@link JsonObject}.
     * 
     * @return this element
     * @throws UnsupportedOperationException if it is not an object
     */
    public JsonObject getAsJsonObject() {
        throw new UnsupportedOperationException("not an object");
    }

    /**
     * Gets this element as a {@link JsonArray}.
     * 
     * @return this element
     * @throws UnsupportedOperationException if it is not an array
     */
    public JsonArray getAsJsonArray() {
        throw new UnsupportedOperationException("not an array");
    }

    /**
     * Gets the boolean this element represents.
     * 
     * @return the boolean
     * @throws UnsupportedOperationException if it is not a boolean
     */
    public boolean getAsBoolean() {
        throw new UnsupportedOperationException("not a boolean");
    }

    /**
     * Gets the number this element represents.
     * 
     * @return the number
     * @throws UnsupportedOperationException if it is not a number
     */
    public Number getAsNumber() {
        throw new UnsupportedOperationException("not a number");
    }

    /**
     * Gets the number this element represents as a {@link BigDecimal}.
     * 
     * @return the number
     * @throws UnsupportedOperationException if it is not a number
     */
    public BigDecimal getAsBigDecimal() {
        throw new UnsupportedOperationException("not a number");
    }

    /**
     * Gets the string this element represents.
     * 
     * @return the string
     * @throws UnsupportedOperationException if it is not a string
     */
    public String getAsString() {
        throw new UnsupportedOperationException("not a string");
    }

    /**
     * Gets fresh default options of this element's kind.
     * 
     * @return the options, or null for kinds without options
     */
    public ParseOptions defaultParseOptions() {
        return null;
    }

    /**
     * Transforms this element into indented json string.
     * 
     * @return the json string
     */
    public String stringify() {
        return stringify(new ParseSet());
    }

    /**
     * Transforms this element into json string with the given settings.
     * 
     * @param parseSet the indentation and options to use
     * @return the json string
     * @throws IllegalStateException if an object or array contains itself
     */
    public String stringify(ParseSet parseSet) {
        return stringify(parseSet, "", parseSet.getIndentIncrement(), new ExplorationStack());
    }

    /**
     * Transforms this element into json string.
     * 
     * @param parseSet the options to use
     * @param indentation the indentation of the line this element starts on
     * @param indentIncrement one step of indentation, null for compact text
     * @param stack the objects and arrays being written
     * @return the json string
     */
    protected abstract String stringify(ParseSet parseSet, String indentation, String indentIncrement, ExplorationStack stack);

    /**
     * Writes an object's or an array's entries between the given brackets,
     * with a comma between values; comments take none.
     * 
     * @param open the opening bracket
     * @param close the closing bracket
     * @param keys the keys of the entries, null for an array
     * @param values the entries
     * @param parseSet the options to use
     * @param indentation the indentation of the line this element starts on
     * @param indentIncrement one step of indentation, null for compact text
     * @param stack the objects and arrays being written
     * @return the json string
     */
    String stringifyEntries(char open, char close, List<String> keys, List<JsonElement> values, ParseSet parseSet,
            String indentation, String indentIncrement, ExplorationStack stack) {
        if (values.isEmpty()) return "" + open + close;
        stack.push(this);
        boolean compact = indentIncrement == null;
        String inner = compact ? "" : indentation + indentIncrement;
        int lastValue = values.size() - 1;
        while (lastValue > 0 && values.get(lastValue).isComment()) lastValue--;
        StringBuilder sb = new StringBuilder().append(open);
        for (int i = 0; i < values.size(); i++) {
            JsonElement value = values.get(i);
            if (!compact) sb.append('\n').append(inner);
            if (keys != null && !value.isComment())
                sb.append(JsonString.quote(keys.get(i))).append(compact ? ":" : ": ");
            sb.append(value.stringify(parseSet, inner, indentIncrement, stack));
            if (i < lastValue && !value.isComment()) sb.append(',');
        }
        stack.pop(this);
        if (!compact) sb.append('\n').append(indentation);
        return sb.append(close).toString();
    }

    /**
     * Creates a deep copy of this element: changing the copy never
     * changes this element.
     * 
     * @return the copy
     */
    @Override
    public abstract JsonElement clone();

    /**
     * Gets an immutable copy of this element.
     * 
     * @return the immutable copy
     * @throws UnsupportedOperationException if this kind has no immutable form
     */
    public JsonElement immutableCopy() {
        throw new UnsupportedOperationException("no immutable form");
    }

    /**
     * Holds the objects and arrays being written, so that one that
     * contains itself fails instead of recursing without end.
     */
    protected static final class ExplorationStack {

        /**The elements being written, by identity */
        private final Set<JsonElement> elements = Collections.newSetFromMap(new IdentityHashMap<>());

        private void push(JsonElement element) {
            if (!elements.add(element)) throw new IllegalStateException("element contains itself");
        }

        private void pop(JsonElement element) {
            elements.remove(element);
        }
    }
}
