package com.ralrivel.jsonlight.mapper.errors;

/**
 * Thrown when a field or method cannot be accessed while mapping.
 */
public class JsonMapperAccessError extends Exception {

    /**
     * Create a new {@link JsonMapperAccessError} with a message.
     * 
     * @param message the message
     */
    public JsonMapperAccessError(String message) {
        super(message);
    }
}
