/*
 * Pairs a non-null JSON element with its place in a parent: a String key or an int offset, both
 * kept in one Object field.
 */
package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonComment;
import com.ralrivel.jsonlight.elements.JsonElement;

import java.util.Collection;
import java.util.Objects;

public class UnMappingNode {

    public static final UnMappingNode[] ARR = new UnMappingNode[0];
    /**
     * EMPTY is the only node with a null value, because both public constructors reject a null
     * value through requireNonNull.
     */
    public static final UnMappingNode EMPTY = new UnMappingNode();

    private final JsonElement value;
    private final Object key;

    public UnMappingNode(JsonElement value, String key){
        this.value=Objects.requireNonNull(value);
        this.key=key;
    }

    public UnMappingNode(int offset, JsonElement value){
        this.value=Objects.requireNonNull(value);
        this.key=offset;
    }

    private UnMappingNode(){
        this.value=null;
        this.key=null;
    }

    public static UnMappingNode commentNode(JsonComment comment){
        // Comment nodes always use offset 0.
        return new UnMappingNode(0, comment);
    }

    public JsonElement getValue(){
        return this.value;
    }

    public String getKey(){
        return key instanceof String ? (String)key : null;
    }

    public int getOffset(){
        // Reads the shared key by its type: offset 3 gives 3, a null key (EMPTY, or a keyed node
        // built with null) gives 0, and key "a" gives Integer.MIN_VALUE.
        return key instanceof Integer ? (int) key : key == null ? 0 : Integer.MIN_VALUE;
    }

    public static UnMappingNode[] toArray(Collection<UnMappingNode> nodes){
        // Passing the shared zero-length ARR makes toArray allocate a new array of the right size.
        return nodes.toArray(ARR);
    }

    @Override
    public String toString(){
        return "Node[value="+value+", key="+key+"]";
    }
}
