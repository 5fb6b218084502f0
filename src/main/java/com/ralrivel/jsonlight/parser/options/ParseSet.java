package com.ralrivel.jsonlight.parser.options;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one transformation into json string: the
 * indentation, and the options set for each element class.
 */
public class ParseSet {

    /**One step of indentation, or null for compact text */
    private final String indentIncrement;

    /**The options set for each element class */
    private final Map<Class<?>, ParseOptions> options = new HashMap<>();

    /**
     * Create a new {@link ParseSet} that writes indented text,
     * one step of two spaces per level.
     */
    public ParseSet() {
        // Two spaces per level.
        this("  ");
    }

    private ParseSet(String indentIncrement) {
        this.indentIncrement = indentIncrement;
    }

    /**
     * Create a new {@link ParseSet} that writes everything on
     * one line without spaces.
     * 
     * @return the compact set
     */
    public static ParseSet compact() {
        // A null increment marks compact output.
        return new ParseSet(null);
    }

    /**
     * Gets one step of indentation.
     * 
     * @return two spaces, or null for compact text
     */
    public String getIndentIncrement() {
        return indentIncrement;
    }

    /**
     * Sets the options used by the elements of the given class
     * and of its subclasses.
     * 
     * @param c the element class
     * @param parseOptions the options to use
     */
    public void setOptions(Class<?> c, ParseOptions parseOptions) {
        // Replaces any earlier options for the class; storing null still stops the superclass
        // lookup.
        options.put(c, parseOptions);
    }

    /**
     * Gets the options set for the given class, or for its
     * nearest superclass that has some.
     * 
     * @param c the element class
     * @return the options, or null when none are set
     */
    public ParseOptions getOptions(Class<?> c) {
        // The exact class is checked first, then each superclass; interfaces are not searched.
        for (; c != null; c = c.getSuperclass())
            if (options.containsKey(c)) return options.get(c);
        return null;
    }
}
