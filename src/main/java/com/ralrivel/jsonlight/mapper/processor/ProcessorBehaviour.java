package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.mapper.CreationAccessor;
import com.ralrivel.jsonlight.util.ErroredBiPredicate;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * allows to define custom behaviour for which fields should be skipped during processing
 */
public interface ProcessorBehaviour {

    /**
     * defines whenever a field should be skipped during the mapping process
     * the field will not be mapped if this returns true
     * @param f the field
     * @param instance the instance
     * @return whenever the field should be skipped
     */
    public boolean skipFieldMapping(Field f, Object instance) throws Exception;
    
    /**
     * defines whenever a field should be skipped during the unmapping process
     * the field will not be unmapped if this returns true
     * @param f the field
     * @param element the element
     * @return whenever the field should be skipped
     */
    public boolean skipFieldUnMapping(Field f, JsonElement element) throws Exception;

    /**
     * allows to define lambdas for behaviour definition
     * @param mappingPredicate the mapping skip predicate
     * @param unMappingPredicate the unmapping skip predicate
     * @return the lambda behaviour
     */
    public static ProcessorBehaviour of(ErroredBiPredicate<Field, Object> mappingPredicate, ErroredBiPredicate<Field, JsonElement> unMappingPredicate){
        // Each call goes straight to the matching predicate, and any exception it throws reaches
        // the caller.
        return new ProcessorBehaviour() {
            @Override
            public boolean skipFieldMapping(Field f, Object instance) throws Exception {
                return mappingPredicate.test(f, instance);
            }

            @Override
            public boolean skipFieldUnMapping(Field f, JsonElement element) throws Exception {
                return unMappingPredicate.test(f, element);
            }
        };
    }

    /**
     * The combinators apply the same operator separately to the mapping and the unmapping
     * predicates.
     */
    public default ProcessorBehaviour or(ProcessorBehaviour other){
        return of(ErroredBiPredicate.or(this::skipFieldMapping, other::skipFieldMapping),
        ErroredBiPredicate.or(this::skipFieldUnMapping, other::skipFieldUnMapping));
    }

    public default ProcessorBehaviour and(ProcessorBehaviour other){
        return of(ErroredBiPredicate.and(this::skipFieldMapping, other::skipFieldMapping),
        ErroredBiPredicate.and(this::skipFieldUnMapping, other::skipFieldUnMapping));
    }

    public default ProcessorBehaviour xor(ProcessorBehaviour other){
        return of(ErroredBiPredicate.xor(this::skipFieldMapping, other::skipFieldMapping),
        ErroredBiPredicate.xor(this::skipFieldUnMapping, other::skipFieldUnMapping));
    }

    public default ProcessorBehaviour nand(ProcessorBehaviour other){
        return of(ErroredBiPredicate.nand(this::skipFieldMapping, other::skipFieldMapping),
        ErroredBiPredicate.nand(this::skipFieldUnMapping, other::skipFieldUnMapping));
    }

    /**
     * not inverts both skip decisions, so NONE.not() skips every field.
     */
    public default ProcessorBehaviour not(){
        return of(ErroredBiPredicate.not(this::skipFieldMapping), ErroredBiPredicate.not(this::skipFieldUnMapping));
    }


    public enum BASE_BEHAVIOURS implements ProcessorBehaviour{
        /**
         * NONE never skips and ALL always skips, in both directions.
         */
        NONE((f,i)->false), ALL((f,i)->true), 
        /**
         * Primitive fields are never skipped here, since they cannot hold null. On unmapping, a
         * JSON null element counts as null.
         */
        STRICT_NULL((f,i)-> !f.getType().isPrimitive() &&f.get(i) == null,
        (f,e)-> !f.getType().isPrimitive() && e.isNull()),
        /**
         * On mapping, the value's own type decides, so int, Integer and Number fields holding 0
         * are skipped and a null value is not. On unmapping, ZERO also skips JSON null elements,
         * not only numeric zero.
         */
        ZERO((f,i)-> f.get(i) instanceof Number && f.get(i).equals(0),
        (f,e)->e.isNull() || (e.isNumber() && (e.getAsNumber().equals(0)))),
        FALSE((f,i)-> f.get(i) instanceof Boolean && f.get(i).equals(false),
        (f,e)-> e.isBoolean() && !e.getAsBoolean()),
        TRUE((f,i)-> f.get(i) instanceof Boolean && f.get(i).equals(true),
        (f,e)-> e.isBoolean() && e.getAsBoolean()),
        /**
         * isAssignableFrom(String.class) holds when the field type is String or one of its
         * supertypes, such as Object or CharSequence. A null value is never skipped here.
         */
        EMPTY_STRING((f,i)-> f.getType().isAssignableFrom(String.class) && f.get(i) != null && f.get(i).toString().isEmpty(),
        (f,e)-> e.isString() && e.getAsString().isEmpty()),
        /**
         * trim makes whitespace-only values count as blank, so "  " is skipped while " a" is not.
         */
        BLANK_STRING((f,i)-> f.getType().isAssignableFrom(String.class) && f.get(i) != null && f.get(i).toString().trim().isEmpty(),
        (f,e)-> e.isString() && e.getAsString().trim().isEmpty()),
        /**
         * Array fields are checked by reflective length. Otherwise only a Collection value can
         * count as empty. A null value is never skipped here.
         */
        EMPTY_ARRAY((f,i)-> f.getType().isArray() ? f.get(i) != null && Array.getLength(f.get(i)) == 0 : f.get(i) instanceof Collection && ((Collection)f.get(i)).isEmpty(),
        (f,e)-> e.isJsonArray() && e.getAsJsonArray().isempty()),
        /**
         * Decides by field type alone, so the value or element is never read.
         */
        PRIMITIVES((f,i)->CreationAccessor.isPrimitive(f.getType())),
        ;

        private final ErroredBiPredicate<Field, Object> m;
        private final ErroredBiPredicate<Field, JsonElement> u;

        private BASE_BEHAVIOURS(ErroredBiPredicate<Field, Object> m, ErroredBiPredicate<Field, JsonElement> u){
            this.m=m;
            this.u=u;
        }

        // uses the same predicate for both mapping and unmapping
        private BASE_BEHAVIOURS(ErroredBiPredicate<Field, Object> single){
            this.m=single;
            this.u=single::test;
        }


        @Override
        public boolean skipFieldMapping(Field f, Object instance) throws Exception {
            return m.test(f, instance);
        }

        @Override
        public boolean skipFieldUnMapping(Field f, JsonElement element) throws Exception {
            return u.test(f, element);
        }

        

    }
}
