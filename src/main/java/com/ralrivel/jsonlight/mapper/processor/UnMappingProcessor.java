package com.ralrivel.jsonlight.mapper.processor;

import java.lang.annotation.Annotation;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * an unmapping processor, takes in the processed value and the processing settings as argument.
 * you may return the processed result of this unmapping process
 */

@FunctionalInterface
public interface UnMappingProcessor<T, U, V extends Annotation> extends BiFunction<UnMappingProcessorEntry<T, U>, V, UnMappingProcessorResult>{

    /**
     * The default priority is 1 for any annotation.
     */
    public default int priority(V v){
        return 1;
    }

    /**
     * Adapts a BiFunction and a priority function, and the priority is evaluated per call with the
     * given annotation.
     */
    static <T, U, V extends Annotation> UnMappingProcessor<T, U, V> of(BiFunction<UnMappingProcessorEntry<T, U>, V, UnMappingProcessorResult> processor, Function<V, Integer> priority){
        return new UnMappingProcessor<T, U, V>() {

            @Override
            public UnMappingProcessorResult apply(UnMappingProcessorEntry<T, U> entry,
                    V v) {
                return processor.apply(entry, v);
            }

            @Override
            public int priority(V v) {
                return priority.apply(v);
            }
            
        };
    }

}
