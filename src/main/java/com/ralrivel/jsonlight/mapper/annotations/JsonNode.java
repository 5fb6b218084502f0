package com.ralrivel.jsonlight.mapper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the json key the field is written under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonNode {

    /**
     * The json key.
     * 
     * @return the key
     */
    String value();

    /**
     * Whether an exception raised for the field drops it instead of failing.
     * 
     * @return false by default
     */
    boolean optional() default false;
}
