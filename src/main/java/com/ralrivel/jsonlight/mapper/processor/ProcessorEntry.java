package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonElement;

/**
 * information holder of the processor entry, contains useful information that can help
 * defining the process's rules 
 * 
 * @param <T> the field's class
 * @param <U> the object's class
 */
public final class ProcessorEntry<T,U> {
    
    /**
     * All fields are final, so an entry does not change after construction.
     */
    private final String fieldName;
    private final Class<T> fieldType;
    private final T parseValue;
    private final JsonElement element;
    private final JsonElement parent;
    private final U instance;


    /**
     * creates a processor entry, a processor entry holds all information about the current mapping process
     * @param fieldName the name of the field
     * @param fieldType the type of the field
     * @param parseValue the processed value
     * @param element the element being processed
     * @param parent the parent of the element being processed
     * @param instance the instance of the analysed object
     */
    public ProcessorEntry(String fieldName, Class<T> fieldType, T parseValue, JsonElement element, JsonElement parent, U instance){
        this.fieldName=fieldName;
        this.fieldType=fieldType;
        this.parseValue=parseValue;
        this.element=element;
        this.parent=parent;
        this.instance=instance;
    }

    public String getFieldName(){
        return this.fieldName;
    }

    public Class<T> getFieldType(){
        return this.fieldType;
    }

    public T getParseValue(){
        return this.parseValue;
    }

    public JsonElement getElement(){
        return this.element;
    }

    public JsonElement getParent(){
        return this.parent;
    }

    public U getInstance(){
        return this.instance;
    }
    
    /** 
     * creates an error-containing ProcessorResult
     * @param e the error
     * @return the error
     */
    public MappingProcessorResult<T> error(Exception e){
        // Each factory below pairs the field type with the status of the same name in
        // ProcessorStatus.
        return MappingProcessorResult.error(getFieldType(), e);
    }

    /** 
     * tells the value should not be mapped
     * @return it
     */
    public MappingProcessorResult<T> ignore(){
        // ignore drops only this value, whereas invalidate ends the whole mapping process.
        return MappingProcessorResult.ignore(getFieldType());
    }

    /**
     * tells the processor that this property invalidates the entire mapping process
     * @return it
     */
    public MappingProcessorResult<T> invalidate(){
        return MappingProcessorResult.invalidate(getFieldType());
    }

    /**
     * keeps the ProcessorResult unchanged
     * @return it
     */
    public MappingProcessorResult<T> keep(){
        // keep leaves the current result untouched, whereas reset returns it to the default value.
        return MappingProcessorResult.keep(getFieldType());
    }


    /**
     * resets the ProcessorResult to the default value
     * @return it
     */
    public MappingProcessorResult<T> reset(){
        return MappingProcessorResult.reset(getFieldType());
    }
    
    /** 
     * replaces the ProcessorResult by the given value
     * @param newValue the value
     * @return it
     */
    public MappingProcessorResult<T> replace(T newValue){
        // replace and update both carry a new value but report the REPLACE and UPDATE statuses
        // respectively.
        return MappingProcessorResult.replace(getFieldType(), newValue);
    }

    
    /**
     * updates a mapping element
     * @param value the new value
     * @return the result
     */
    public MappingProcessorResult<T> update(T value){
        return MappingProcessorResult.update(getFieldType(), value);
    }
}
