/*
 * Carries what an unmapping processor knows about one field: its name, declared type and current
 * value, the node already produced for it, the type and instance of the enclosing object, and a
 * serialized element. Its error, ignore and keep methods are shortcuts that build an
 * UnMappingProcessorResult through the builder.
 */
package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonElement;

public class UnMappingProcessorEntry<T, U> {

    private final String fieldName;
    private final Class<T> fieldType;
    private final T fieldInstance;

    /**
     * keep returns this node unchanged as the result.
     */
    private final UnMappingNode value;

    private final Class<U> parentType;
    private final U parentInstance;

    private final JsonElement serial;

    /**
     * No argument is checked for null here, and getSerial is the only getter that calls a method
     * on its field.
     */
    public UnMappingProcessorEntry(String fieldName, Class<T> fieldType, T fieldInstance, UnMappingNode value, Class<U> parentType, U parentInstance, JsonElement serial){
        this.fieldName=fieldName;
        this.fieldType=fieldType;
        this.fieldInstance=fieldInstance;
        this.value=value;
        this.parentType=parentType;
        this.parentInstance=parentInstance;
        this.serial=serial;
    }

    public String getFieldName(){
        return this.fieldName;
    }

    public Class<T> getFieldType(){
        return this.fieldType;
    }

    public T getFieldInstance(){
        return this.fieldInstance;
    }

    /** 
     * gets the unmapping result node
     * @return the unmapped result
     */
    public UnMappingNode getValue(){
        return this.value;
    }

    
    public Class<U> getParentType(){
        return this.parentType;
    }

    public U getParentInstance(){
        return this.parentInstance;
    }

    public JsonElement getSerial(){
        // Each call makes a new clone, so the stored element itself is never passed out.
        return this.serial.clone();
    }

    public UnMappingProcessorResult error(Exception ex){
        // The result carries only the error and has no result node.
        return new UnMappingProcessorResult.Builder().withError(ex).build();
    }

    public UnMappingProcessorResult ignore(){
        return new UnMappingProcessorResult.Builder().ignore().build();
    }

    public UnMappingProcessorResult keep(){
        // keep passes the current node along as the result and leaves automatic unmapping on.
        // ignore and error set no result.
        return new UnMappingProcessorResult.Builder().withResult(value).keep().skipAutoUnMapping(false).build();
    }
    
}
