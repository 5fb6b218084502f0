package com.ralrivel.jsonlight.error;

/**
 * Thrown when a method that is needed cannot be found.
 */
public class MethodNotFoundException extends Exception {

    /**
     * Create a new {@link MethodNotFoundException} with a message.
     * 
     * @param message the message
     */
    public MethodNotFoundException(String message) {
        super(message);
    }
}
