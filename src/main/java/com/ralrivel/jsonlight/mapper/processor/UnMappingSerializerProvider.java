/*
 * A serializer provider maps an entry and the annotation that selected it to a serialization
 * result, and it reports a priority that may depend on that annotation. of() builds a provider
 * from two functions and sends apply and priority to them.
 */
package com.ralrivel.jsonlight.mapper.processor;

import java.lang.annotation.Annotation;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface UnMappingSerializerProvider<T extends Annotation, U> extends BiFunction<UnMappingSerializerEntry<U>, T, UnMappingSerializerResult> {

    /**
     * Returns 1 for every annotation unless it is overridden.
     */
    default int priority(T t) {
        return 1;
    }

    static <T extends Annotation, U> UnMappingSerializerProvider<T, U> of(BiFunction<UnMappingSerializerEntry<U>, T, UnMappingSerializerResult> provider, Function<T, Integer> priority) {
        return new UnMappingSerializerProvider<T, U>() {
            @Override
            public UnMappingSerializerResult apply(UnMappingSerializerEntry<U> o, T t) {
                return provider.apply(o, t);
            }

            @Override
            public int priority(T t) {
                // The Integer is unboxed, so a priority function that returns null throws
                // NullPointerException here.
                return priority.apply(t);
            }
        };
    }

}
