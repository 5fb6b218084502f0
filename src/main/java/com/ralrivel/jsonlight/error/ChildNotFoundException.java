package com.ralrivel.jsonlight.error;

/**
 * Thrown when a child element or value that is needed is missing.
 */
public class ChildNotFoundException extends Exception {

    /**
     * Create a new {@link ChildNotFoundException} with a message.
     * 
     * @param message the message
     */
    public ChildNotFoundException(String message) {
        super(message);
    }
}
