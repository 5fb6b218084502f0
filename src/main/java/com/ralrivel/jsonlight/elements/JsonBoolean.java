package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.BooleanParseOptions;
import com.ralrivel.jsonlight.parser.options.ParseSet;

/**
 * Represents a boolean (true or false) in {@link JsonElement}
 * format.
 * Only possible values are either true or false.
 */
public class JsonBoolean extends JsonElement {

    /**The classic boolean value */
    private boolean value;

    /**The options used for the {@link #stringify()} method */
    private transient BooleanParseOptions parseOptions;

    /**
     * Create a new {@link JsonBoolean} that represents the
     * boolean false.
     */
    public JsonBoolean() {
        this(false);
    }

    /**
     * Create a new {@link JsonBoolean} that represents the
     * boolean passed as parameter.
     * 
     * @param b boolean to which the {@link JsonBoolean} will
     *          be equal
     */
    public JsonBoolean(boolean b) {
        this(b, new BooleanParseOptions());
    }

    /**
     * Create a new {@link JsonBoolean} that represents the
     * boolean passed as parameter, and has options for 
     * parsing.
     * 
     * @param b boolean that represents the value to use
     * @param options {@link BooleanParseOptions} that will
     *          be used across this object when transformed
     *          into json string
     */
    public JsonBoolean(boolean b, BooleanParseOptions options) {
        value = b;
        parseOptions = options;
    }

    /**
     * Change the stored boolean value to the boolean passed
     * as parameter.
     * 
     * @param b boolean to which the {@link JsonBoolean} will
     *          be equal
     */
    public void setValue(boolean b) {
        value = b;
    }

    /**
     * Set options for the {@link #stringify()} method.
     * These options will tell the {@link #stringify()} if 
     * the false and true values will be uppercased like
     * "FALSE"/"TRUE", only lowercased like "false"/"true"
     * or have the first letter uppercased and the rest
     * lowercased like "False"/"True"
     * 
     * @param parseOptions the new parse options in a {@link BooleanParseOptions}
     *                     format to use within the stringify method 
     */
    public void setParseOptions(BooleanParseOptions parseOptions) {
        this.parseOptions = parseOptions;
    }

    @Override
    public boolean isBoolean() {
        return true;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public JsonBoolean getAsJsonBoolean() {
        return this;
    }

    @Override
    public BooleanParseOptions defaultParseOptions() {
        return new BooleanParseOptions();
    }

    @Override
    public boolean getAsBoolean() {
        return value;
    }

    @Override
    protected String stringify(ParseSet parseSet, String indentation, String indentIncrement, JsonElement.ExplorationStack stack) {
        if (parseSet == null) parseSet = new ParseSet();
        // The set's options for this class win only when they were changed from the defaults;
        // otherwise this element's own options are used.
        BooleanParseOptions setOptions = (BooleanParseOptions) parseSet.getOptions(this.getClass());
        BooleanParseOptions options = setOptions == null ? parseOptions : 
        setOptions.isChanged() ? setOptions : parseOptions;

        // Lowercase is checked before uppercase, so if both flags are set the output is
        // "true"/"false"; with neither set it falls back to capitalised "True"/"False".
        if (options.usesAllLowercase()) return String.valueOf(value);
        if (options.usesAllUppercase()) return value ? "TRUE" : "FALSE";
        return value ? "True" : "False";
    }

    @Override
    public JsonBoolean clone() {
        JsonBoolean copy = new JsonBoolean(value);
        // Unchanged options are not copied, so the copy keeps the fresh defaults from its
        // constructor; changed ones are cloned so the two elements never share an options object.
        if (parseOptions.isChanged()) copy.setParseOptions(parseOptions.clone());
        return copy;
    }

    @Override
    public JsonElement immutableCopy() {
        // Unchanged options give one of two shared instances, so every such immutable copy of the
        // same value is the same object; changed options are cloned into a copy of its own.
        if (parseOptions.isChanged()) return new FinalJsonBoolean(value, parseOptions.clone());
        return value ? FinalJsonBoolean.TRUE : FinalJsonBoolean.FALSE;
    }

    /**
     * Cannot be changed through setValue nor setParseOptions, since changing it would affect every
     * element that shares this instance.
     */
    private final static class FinalJsonBoolean extends JsonBoolean {
        static FinalJsonBoolean FALSE = new FinalJsonBoolean(false);
        static FinalJsonBoolean TRUE = new FinalJsonBoolean(true);
        private FinalJsonBoolean(boolean b) {
            super(b);
        }
        private FinalJsonBoolean(boolean b, BooleanParseOptions options) {
            super(b, options);
        }
        @Override
        public void setValue(boolean b) {
            // Blocks changes because TRUE and FALSE are handed out to every caller of
            // immutableCopy.
            throw new UnsupportedOperationException();
        }
        @Override
        public void setParseOptions(BooleanParseOptions parseOptions) {
            throw new UnsupportedOperationException();
        }
        @Override
        public JsonElement immutableCopy() {
            return this;
        }
        @Override
        public boolean isImmutable() {
            return true;
        }
    }
}
