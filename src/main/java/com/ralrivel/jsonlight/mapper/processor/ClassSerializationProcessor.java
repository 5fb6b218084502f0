package com.ralrivel.jsonlight.mapper.processor;

/**
 * tells whether it takes the serialization of a class
 */
@FunctionalInterface
public interface ClassSerializationProcessor {

    /**
     * checks if this processor takes the given class
     * @param c the class
     * @return true if it takes the class
     */
    public boolean apply(Class<?> c);

    /**
     * The default priority is 1.
     */
    public default int priority(){
        return 1;
    }
}
