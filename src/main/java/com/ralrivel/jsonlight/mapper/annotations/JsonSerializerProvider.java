package com.ralrivel.jsonlight.mapper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the static method that writes the annotated class's values as json.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonSerializerProvider {

    /**
     * The name of the static method: it returns a json element and takes
     * the value, and optionally, second, the parent.
     * 
     * @return the method name
     */
    String value();
}
