package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonComment;
import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.error.ChildNotFoundException;
import com.ralrivel.jsonlight.error.MethodNotFoundException;
import com.ralrivel.jsonlight.mapper.annotations.JsonDocumentation;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnore;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreAllExceptions;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreCastingError;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreExceptions;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreNoAccess;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreNoChildException;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreNoMethod;
import com.ralrivel.jsonlight.mapper.annotations.JsonNode;
import com.ralrivel.jsonlight.mapper.annotations.JsonRequired;
import com.ralrivel.jsonlight.mapper.annotations.JsonSerializerProvider;
import com.ralrivel.jsonlight.mapper.annotations.JsonSkipSuperclass;
import com.ralrivel.jsonlight.mapper.errors.JsonCastingError;
import com.ralrivel.jsonlight.mapper.errors.JsonMapperAccessError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The processors that {@link com.ralrivel.jsonlight.mapper.UnMapperProcessor.ProcessorBuilder#withDefaults()}
 * registers for the library's annotations.
 */
public final class DefaultProcessors {

    /**
     * Holds only static processors, so it is never instantiated.
     */
    private DefaultProcessors() {
    }

    /**
     * Finds in the serialized type the static method that the annotation names, which returns a
     * {@link JsonElement} and takes the value, and optionally, second, the parent.
     *
     * @param entry the value to serialize
     * @param provider the annotation
     * @return a result invoking the method, or an errored one when it is missing or unfitting
     */
    public static UnMappingSerializerResult jsonUnMapperSerializerProvider(UnMappingSerializerEntry<?> entry, JsonSerializerProvider provider) {
        Class<?> type = entry.getSerializingType();
        // Only methods the serialized type itself declares are searched; inherited ones are not,
        // and the first match in reflection order wins.
        for (Method method : type.getDeclaredMethods()) {
            int count = method.getParameterCount();
            // A match needs the annotation's name, static, a JsonElement return, one or two
            // parameters, and a first parameter that accepts the serialized type.
            if (method.getName().equals(provider.value()) && Modifier.isStatic(method.getModifiers())
                    && JsonElement.class.isAssignableFrom(method.getReturnType())
                    && (count == 1 || count == 2) && method.getParameterTypes()[0].isAssignableFrom(type)) {
                // Lets private static methods be invoked too.
                method.setAccessible(true);
                // Static, so the target is null; a second parameter receives the parent (index 1),
                // and -1 means no parent argument.
                return new UnMappingSerializerResult.Builder(args -> (JsonElement) method.invoke(null, args))
                        .withArgNum(count).withParentArg(count == 2 ? 1 : -1).build();
            }
        }
        // Reached on no declared methods as well, giving an errored result rather than throwing.
        return UnMappingSerializerResult.errored(new MethodNotFoundException("no static JsonElement method "
                + provider.value() + " taking a " + type.getName() + " in " + type.getName()));
    }

    /**
     * @param entry the field
     * @param documentation the annotation
     * @return keep, with a comment of the annotation's lines before the field's node
     */
    public static UnMappingProcessorResult jsonDocumentationUnMapperProcessor(UnMappingProcessorEntry<?, ?> entry, JsonDocumentation documentation) {
        // The comment goes before the field's node, so it is written above the field.
        return entry.keep().addPre(UnMappingNode.commentNode(new JsonComment(documentation.value())));
    }

    /**
     * @param entry the field
     * @param ignore the annotation
     * @return ignore
     */
    public static UnMappingProcessorResult jsonIgnoreUnMapperProcessor(UnMappingProcessorEntry<?, ?> entry, JsonIgnore ignore) {
        return entry.ignore();
    }

    /**
     * @param entry the field
     * @param required the annotation
     * @return an error naming the field when its value is null, keep otherwise
     */
    public static UnMappingProcessorResult jsonRequiredUnMapperProcessor(UnMappingProcessorEntry<?, ?> entry, JsonRequired required) {
        // Only null fails; an empty string or a zero value is kept.
        if (entry.getFieldInstance() == null)
            return entry.error(new ChildNotFoundException("required field " + entry.getFieldName() + " is null"));
        return entry.keep();
    }

    /**
     * @param entry the field
     * @param node the annotation
     * @return an update of the entry's node under the annotation's key, keep while there is no node
     */
    public static UnMappingProcessorResult jsonNodeUnMapperProcessor(UnMappingProcessorEntry<?, ?> entry, JsonNode node) {
        UnMappingNode value = entry.getValue();
        // Without a node or a value there is nothing to rename, so the field goes on unchanged.
        if (value == null || value.getValue() == null) return entry.keep();
        // Same value, new key: the annotation only renames the node.
        return new UnMappingProcessorResult.Builder().withUpdate(new UnMappingNode(value.getValue(), node.value())).build();
    }

    /**
     * @param entry the processed field
     * @param node the annotation
     * @return the result named with the annotation's key
     */
    public static UnMappingProcessorResult jsonNodeUnMapperPostProcessor(UnMappingPostProcessorEntry<?> entry, JsonNode node) {
        return entry.named(node.value());
    }

    /**
     * @return IGNORE for an optional node, ERROR otherwise
     */
    public static ProcessorStatus jsonNodeExceptionHandler(Exception e, JsonNode node, Object value) {
        // Only the annotation's optional flag decides; the exception and value are not looked at.
        return node.optional() ? ProcessorStatus.IGNORE : ProcessorStatus.ERROR;
    }

    /**
     * @return IGNORE
     */
    public static ProcessorStatus jsonIgnoreCastingExceptionHandler(JsonCastingError e, JsonIgnoreCastingError annotation, Object value) {
        return ProcessorStatus.IGNORE;
    }

    /**
     * @return IGNORE
     */
    public static ProcessorStatus jsonIgnoreNoAccessExceptionHandler(JsonMapperAccessError e, JsonIgnoreNoAccess annotation, Object value) {
        return ProcessorStatus.IGNORE;
    }

    /**
     * @return IGNORE
     */
    public static ProcessorStatus jsonIgnoreNoChildExceptionHandler(ChildNotFoundException e, JsonIgnoreNoChildException annotation, Object value) {
        return ProcessorStatus.IGNORE;
    }

    /**
     * @return IGNORE
     */
    public static ProcessorStatus jsonIgnoreNoMethodExceptionHandler(MethodNotFoundException e, JsonIgnoreNoMethod annotation, Object value) {
        return ProcessorStatus.IGNORE;
    }

    /**
     * @return IGNORE when the exception is an instance of one of the annotation's classes, ERROR otherwise
     */
    public static ProcessorStatus jsonIgnoreExceptionUnMappingHandler(Exception e, JsonIgnoreExceptions annotation, Object value) {
        // isInstance also matches subclasses; an empty list of classes always gives ERROR.
        for (Class<? extends Exception> c : annotation.value())
            if (c.isInstance(e)) return ProcessorStatus.IGNORE;
        return ProcessorStatus.ERROR;
    }

    /**
     * @return IGNORE
     */
    public static ProcessorStatus jsonIgnoreAllExceptionsHandler(Exception e, JsonIgnoreAllExceptions annotation, Object value) {
        return ProcessorStatus.IGNORE;
    }

    /**
     * @param clazz the annotated class
     * @param field one of its fields
     * @param skip the annotation
     * @return true when the annotated class itself declares the field
     */
    public static boolean jsonSkipSuperclassProcessor(Class<?> clazz, Field field, JsonSkipSuperclass skip) {
        // Identity comparison drops every field a superclass declares, keeping only the annotated
        // class's own.
        return field.getDeclaringClass() == clazz;
    }
}
