/*
 * Defines a post-unmapping step that takes an UnMappingPostProcessorEntry and the triggering
 * annotation and returns an UnMappingProcessorResult, with a priority that may depend on that
 * annotation.
 */
package com.ralrivel.jsonlight.mapper.processor;

import java.lang.annotation.Annotation;
import java.util.function.BiFunction;
import java.util.function.Function;

@FunctionalInterface
public interface UnMappingClassPostProcessor<T, U extends Annotation> extends BiFunction<UnMappingPostProcessorEntry<T>, U, UnMappingProcessorResult>{
    
    public default int priority(U u){
        return 1;
    }


    /**
     * Builds an instance from two separate functions, since a lambda alone can supply only apply
     * and would keep priority at 1.
     */
    static <T, U extends Annotation> UnMappingClassPostProcessor<T, U> of(BiFunction<UnMappingPostProcessorEntry<T>, U, UnMappingProcessorResult> processor, Function<U,Integer> priority){
        return new UnMappingClassPostProcessor<T, U>(){

            @Override
            public UnMappingProcessorResult apply(UnMappingPostProcessorEntry<T> entry, U u) {
                return processor.apply(entry, u);
            }
            
            @Override
            public int priority(U u){
                // The Integer from the priority function is unboxed to an int here.
                return priority.apply(u);
            }
        };
    }
}
