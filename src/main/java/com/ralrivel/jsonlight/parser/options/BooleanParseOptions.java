package com.ralrivel.jsonlight.parser.options;

/**
 * Options for the text of a {@link com.ralrivel.jsonlight.elements.JsonBoolean}:
 * all lowercase "true"/"false" by default, or all uppercase
 * "TRUE"/"FALSE", or with neither "True"/"False".
 */
public class BooleanParseOptions extends ParseOptions {

    /**Whether the text is all lowercase */
    private boolean allLowercase = true;

    /**Whether the text is all uppercase */
    private boolean allUppercase = false;

    /**
     * Tells whether the text is all lowercase.
     * 
     * @return true by default
     */
    public boolean usesAllLowercase() {
        // The two flags are independent; with both false the text is capitalized, as "True".
        return allLowercase;
    }

    /**
     * Tells whether the text is all uppercase.
     * 
     * @return false by default
     */
    public boolean usesAllUppercase() {
        return allUppercase;
    }

    /**
     * Sets whether the text is all lowercase, and marks
     * these options as changed.
     * 
     * @param b true for all lowercase
     */
    public void setAllLowercase(boolean b) {
        // Marks changed even when the value set equals the current one.
        allLowercase = b;
        markChanged();
    }

    /**
     * Sets whether the text is all uppercase, and marks
     * these options as changed.
     * 
     * @param b true for all uppercase
     */
    public void setAllUppercase(boolean b) {
        allUppercase = b;
        markChanged();
    }

    @Override
    public BooleanParseOptions clone() {
        // Both fields are primitives, so the shallow copy is independent; the changed flag is
        // copied too.
        return (BooleanParseOptions) super.clone();
    }
}
