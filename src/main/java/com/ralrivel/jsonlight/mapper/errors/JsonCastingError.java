package com.ralrivel.jsonlight.mapper.errors;

/**
 * Thrown when a value cannot be cast to the type it is mapped to.
 */
public class JsonCastingError extends Exception {

    /**
     * Create a new {@link JsonCastingError} with a message.
     * 
     * @param message the message
     */
    public JsonCastingError(String message) {
        super(message);
    }
}
