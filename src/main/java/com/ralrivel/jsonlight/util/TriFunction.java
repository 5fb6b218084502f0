package com.ralrivel.jsonlight.util;

/**
 * A function of three arguments.
 *
 * @param <T> the type of the first argument
 * @param <U> the type of the second argument
 * @param <V> the type of the third argument
 * @param <R> the type of the result
 */
@FunctionalInterface
public interface TriFunction<T, U, V, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param t the first argument
     * @param u the second argument
     * @param v the third argument
     * @return the result
     */
    public R apply(T t, U u, V v);
}
