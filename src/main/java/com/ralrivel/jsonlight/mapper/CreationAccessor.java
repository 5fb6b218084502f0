package com.ralrivel.jsonlight.mapper;

import java.util.Set;

/**
 * Tells how the values of a type are created.
 */
public final class CreationAccessor {

    /**The wrapper classes of Java's primitive types, and String */
    private static final Set<Class<?>> PRIMITIVE_LIKE = Set.of(Boolean.class, Byte.class, Character.class,
            Short.class, Integer.class, Long.class, Float.class, Double.class, String.class);

    private CreationAccessor() {
    }

    /**
     * Tells whether the type is one of Java's primitive types, one of
     * their wrapper classes or String.
     * 
     * @param c the type
     * @return true for a primitive, a wrapper or String
     */
    public static boolean isPrimitive(Class<?> c) {
        return c.isPrimitive() || PRIMITIVE_LIKE.contains(c);
    }
}
