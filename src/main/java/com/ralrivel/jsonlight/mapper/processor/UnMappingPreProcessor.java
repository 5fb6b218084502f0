/*
 * Defines a pre-unmapping step that takes a value, an extra Object and the triggering annotation,
 * and returns a result holding either a replacement value or an error.
 */
package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.util.TriFunction;

import java.lang.annotation.Annotation;
import java.util.function.Function;

/**
 * a pre-unmapping processor, takes in the value to process and the processing settings as argument
 */
public interface UnMappingPreProcessor<T, U extends Annotation> extends TriFunction<T, Object, U, UnMappingPreProcessorResult<T>>{

    public default int priority(U u){
        return 1;
    }

    /**
     * Combines an apply function and a priority function into one instance, because a lambda can
     * implement only apply.
     */
    public static <T, U extends Annotation> UnMappingPreProcessor<T, U> of(TriFunction<T, Object, U, UnMappingPreProcessorResult<T>> processor, Function<U,Integer> priority){
        return new UnMappingPreProcessor<T, U>() {
            @Override
            public UnMappingPreProcessorResult<T> apply(T t, Object u, U v) {
                return processor.apply(t, u, v);
            }

            @Override
            public int priority(U u) {
                // The Integer from the priority function is unboxed to an int here.
                return priority.apply(u);
            }
        };
    }
}
