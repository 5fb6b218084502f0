package com.ralrivel.jsonlight.mapper.processor;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * information holder of the postprocessor entry, contains useful information that can help
 * defining the postprocessor's rules 
 * 
 * @param <T> the field's class
 */
public final class UnMappingPostProcessorEntry<T> {


    /**
     * The pre and post collections are stored by reference, so nodes added to them change what
     * surrounds the result.
     */
    private final Field field;
    private final Class<T> targetType;
    private final T value;
    private final UnMappingNode result;
    private final Collection<UnMappingNode> pre;
    private final Collection<UnMappingNode> post;

    
    /**
     * @param f the field
     * @param targetType the target type
     * @param value the value from the field
     * @param result the processing result
     * @param pre the sub nodes to add BEFORE the result
     * @param post the sub nodes to add AFTER the result
     */
    public UnMappingPostProcessorEntry(Field f, Class<T> targetType, T value, UnMappingNode result, Collection<UnMappingNode> pre, Collection<UnMappingNode> post){
        this.field=f;
        this.targetType=targetType;
        this.value=value;
        this.result=result;
        this.pre=pre;
        this.post=post;
    }


    public Class<T> getTargetType(){
        return this.targetType;
    }

    public T getValue(){
        return this.value;
    }

    /** 
     * gets the unmapping result node
     * @return the unmapped result
     */
    public UnMappingNode getResult(){
        return this.result;
    }

    public UnMappingProcessorResult named(String s){
        // Keeps the result's value but gives it the key s, returned as an update. An integer
        // offset on the original node is not carried over.
        return new UnMappingProcessorResult.Builder().withUpdate(new UnMappingNode(result.getValue(), s)).build();
    }

    /** 
     * @return the result nodes to add BEFORE the result node
     */
    public Collection<UnMappingNode> getPre(){
        // Returns the stored collection itself, so callers may add nodes to it directly.
        return this.pre;
    }

    /** 
     * @return the result nodes to add AFTER the result node
     */
    public Collection<UnMappingNode> getPost(){
        return this.post;
    }

    /** 
     * gets the field being post-processed
     * @return the field
     */
    public Field getField(){
        return this.field;
    }

}
