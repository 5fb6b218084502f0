package com.ralrivel.jsonlight.parser.options;

/**
 * Base of the options an element uses when it is transformed into
 * json string. Options remember whether one of their values was
 * changed from the defaults.
 */
public abstract class ParseOptions implements Cloneable {

    /**Whether a setter was called on these options */
    private boolean changed;

    /**
     * Tells whether these options were changed from their defaults.
     * 
     * @return true once a setter was called
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Marks these options as changed from their defaults.
     */
    protected void markChanged() {
        // There is no way back: once changed, options stay marked changed.
        changed = true;
    }

    @Override
    public ParseOptions clone() {
        try {
            // This class implements Cloneable, so the catch is not expected to run.
            return (ParseOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
