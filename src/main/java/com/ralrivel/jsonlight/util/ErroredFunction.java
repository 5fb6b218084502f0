package com.ralrivel.jsonlight.util;

/**
 * A function of one argument that may throw while applied.
 *
 * @param <T> the type of the argument
 * @param <R> the type of the result
 */
@FunctionalInterface
public interface ErroredFunction<T, R> {

    /**
     * Applies this function to the given argument.
     *
     * @param t the argument
     * @return the result
     * @throws Exception if the function could not be completed
     */
    public R apply(T t) throws Exception;
}
