/*
 * Holds the outcome of a pre-unmapping step as either a non-null value or a non-null error, never
 * both, since the constructor is private and each factory sets only one field.
 */
package com.ralrivel.jsonlight.mapper.processor;

import java.util.Objects;

public final class UnMappingPreProcessorResult<T> {

    private final T value;
    private final Exception error;

    private UnMappingPreProcessorResult(T value, Exception error){
        this.value=value;
        this.error=error;
    }

    public T getValue(){
        return this.value;
    }

    public Exception getError(){
        return this.error;
    }


    public static <T> UnMappingPreProcessorResult<T> of(T value){
        // A null value throws NullPointerException here instead of being stored.
        Objects.requireNonNull(value);
        return new UnMappingPreProcessorResult<>(value, null);
    }

    public static <T> UnMappingPreProcessorResult<T> error(Exception e){
        Objects.requireNonNull(e);
        return new UnMappingPreProcessorResult<>(null, e);
    }

}
