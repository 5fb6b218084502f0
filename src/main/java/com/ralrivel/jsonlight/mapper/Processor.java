package com.ralrivel.jsonlight.mapper;

import com.ralrivel.jsonlight.mapper.processor.ClassFieldOrderPriorityProvider;
import com.ralrivel.jsonlight.mapper.processor.ErrorHandlerProcessor;
import com.ralrivel.jsonlight.mapper.processor.FieldFilterProcessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Looks up the registered processors by the annotations of a class
 * or field.
 *
 * @param <T> the value type of the error handlers
 */
public interface Processor<T> {

    /**
     * Gets all matching error handlers for the given annotated element.
     *
     * @param annotatedElement the element in question
     * @return the handlers, ascending by priority
     */
    public List<Map.Entry<Class<? extends Annotation>, ErrorHandlerProcessor<?, ?, T>>> getMatchingErrorHandlers(
            AnnotatedElement annotatedElement);

    /**
     * Checks if any of the annotations which allow super field bypass are there.
     *
     * @param clazz the class to test
     * @return true when one of the annotations is there
     */
    public boolean hasSkipSuperField(Class<?> clazz);

    /**
     * Gets all matching field order priority providers for the given field.
     *
     * @param field the field in question
     * @return the providers, ascending by priority
     */
    public List<Map.Entry<Class<? extends Annotation>, ClassFieldOrderPriorityProvider<?>>> getMatchingFieldOrderProviders(
            Field field);

    /**
     * Gets all matching field filters for the given class.
     *
     * @param clazz the class object
     * @return the filters, ascending by priority
     */
    public List<Map.Entry<Class<? extends Annotation>, FieldFilterProcessor<?, ?>>> getMatchingFieldFilters(Class<?> clazz);
}
