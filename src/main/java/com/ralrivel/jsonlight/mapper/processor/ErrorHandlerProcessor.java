package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.util.TriFunction;

import java.lang.annotation.Annotation;

/**
 * an error handler, takes in the exception raised for a value, the processing settings and the value,
 * and returns the status to go on with: IGNORE drops the failed value, ERROR lets the exception stand
 *
 * @param <T> the handled exception type
 * @param <U> the annotation type
 * @param <V> the value type
 */
@FunctionalInterface
public interface ErrorHandlerProcessor<T extends Exception, U extends Annotation, V> extends TriFunction<Exception, U, V, ProcessorStatus> {

    /**
     * The default priority is 1.
     */
    public default int priority(){
        // Handlers that do not override this all share priority 1.
        return 1;
    }

    /**
     * Wraps a handler of one exception type; any other exception is answered with ERROR without
     * calling the handler.
     */
    public static <T extends Exception, U extends Annotation, V> ErrorHandlerProcessor<T, U, V> of(Class<T> exceptionClass, TriFunction<T, U, V, ProcessorStatus> handler){
        // The isInstance check comes before the cast, so the handler never sees an exception of
        // another type.
        return (e, u, v) -> exceptionClass.isInstance(e) ? handler.apply(exceptionClass.cast(e), u, v) : ProcessorStatus.ERROR;
    }
}
