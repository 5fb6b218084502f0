package com.ralrivel.jsonlight.mapper.processor;

import java.lang.annotation.Annotation;

/**
 * gives the order priority of the fields that carry its annotation
 *
 * @param <T> the annotation type
 */
@FunctionalInterface
public interface ClassFieldOrderPriorityProvider<T extends Annotation> {

    /**
     * gives the order priority of a field
     * @param t the field's annotation
     * @return the priority
     */
    public int providerPriority(T t);
}
