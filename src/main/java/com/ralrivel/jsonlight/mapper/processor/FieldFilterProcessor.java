package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.util.TriFunction;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * a field filter, takes in the class, one of its fields and the class's annotation, and returns true
 * to keep the field
 *
 * @param <T> the class type
 * @param <U> the annotation type
 */
@FunctionalInterface
public interface FieldFilterProcessor<T, U extends Annotation> extends TriFunction<Class<T>, Field, U, Boolean> {

    /**
     * The default priority is 1 whatever the annotation.
     */
    public default int priority(U u){
        // The annotation is not read; every filter ties at 1 unless overridden.
        return 1;
    }
}
