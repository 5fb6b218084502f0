package com.ralrivel.jsonlight.mapper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Drops the field when its un-mapping raises one of the listed exceptions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonIgnoreExceptions {

    /**
     * The exceptions that drop the field.
     * 
     * @return the exception classes
     */
    Class<? extends Exception>[] value();
}
