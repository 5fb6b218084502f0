package com.ralrivel.jsonlight.util;

/**
 * A predicate of two arguments that may throw while testing them.
 *
 * @param <T> the type of the first argument
 * @param <U> the type of the second argument
 */
@FunctionalInterface
public interface ErroredBiPredicate<T, U> {

    /**
     * Evaluates this predicate on the given arguments.
     *
     * @param t the first argument
     * @param u the second argument
     * @return true if the arguments match the predicate
     * @throws Exception if the test could not be completed
     */
    public boolean test(T t, U u) throws Exception;

    /**
     * Combines two predicates with a short-circuiting logical or.
     *
     * @param a the first predicate
     * @param b the second predicate
     * @return a predicate true when either one is
     */
    public static <T, U> ErroredBiPredicate<T, U> or(ErroredBiPredicate<T, U> a, ErroredBiPredicate<T, U> b) {
        // b is not tested once a is true, and an exception from a skips b.
        return (t, u) -> a.test(t, u) || b.test(t, u);
    }

    /**
     * Combines two predicates with a short-circuiting logical and.
     *
     * @param a the first predicate
     * @param b the second predicate
     * @return a predicate true when both are
     */
    public static <T, U> ErroredBiPredicate<T, U> and(ErroredBiPredicate<T, U> a, ErroredBiPredicate<T, U> b) {
        // b is not tested once a is false.
        return (t, u) -> a.test(t, u) && b.test(t, u);
    }

    /**
     * Combines two predicates with an exclusive or.
     *
     * @param a the first predicate
     * @param b the second predicate
     * @return a predicate true when exactly one of them is
     */
    public static <T, U> ErroredBiPredicate<T, U> xor(ErroredBiPredicate<T, U> a, ErroredBiPredicate<T, U> b) {
        // Both predicates are always tested, so either one's exception can surface.
        return (t, u) -> a.test(t, u) ^ b.test(t, u);
    }

    /**
     * Combines two predicates with a negated and.
     *
     * @param a the first predicate
     * @param b the second predicate
     * @return a predicate false only when both are true
     */
    public static <T, U> ErroredBiPredicate<T, U> nand(ErroredBiPredicate<T, U> a, ErroredBiPredicate<T, U> b) {
        // b is skipped once a is false, as in and.
        return (t, u) -> !(a.test(t, u) && b.test(t, u));
    }

    /**
     * Negates a predicate.
     *
     * @param a the predicate
     * @return a predicate true when the given one is false
     */
    public static <T, U> ErroredBiPredicate<T, U> not(ErroredBiPredicate<T, U> a) {
        // An exception from a propagates unchanged.
        return (t, u) -> !a.test(t, u);
    }
}
