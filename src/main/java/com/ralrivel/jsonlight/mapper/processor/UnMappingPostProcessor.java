package com.ralrivel.jsonlight.mapper.processor;

import java.lang.annotation.Annotation;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * a post unmapping processor, takes in the processed entry and the processing settings as argument and returns
 * the processing result.
 */
@FunctionalInterface
public interface UnMappingPostProcessor<T, U extends Annotation> extends BiFunction<UnMappingPostProcessorEntry<T>, U, UnMappingProcessorResult>{
    
    /**
     * The default priority is 1 for any annotation. Building through of lets the priority depend
     * on the annotation.
     */
    public default int priority(U u){
        return 1;
    }


    /**
     * Wraps a plain BiFunction and a priority function, and both are called on every use.
     */
    static <T, U extends Annotation> UnMappingPostProcessor<T, U> of(BiFunction<UnMappingPostProcessorEntry<T>, U, UnMappingProcessorResult> processor, Function<U,Integer> priority){
        return new UnMappingPostProcessor<T, U>(){

            @Override
            public UnMappingProcessorResult apply(UnMappingPostProcessorEntry<T> entry, U u) {
                return processor.apply(entry, u);
            }
            
            @Override
            public int priority(U u){
                return priority.apply(u);
            }
        };
    }
}
