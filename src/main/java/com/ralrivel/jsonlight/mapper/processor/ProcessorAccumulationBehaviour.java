package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonBoolean;
import com.ralrivel.jsonlight.elements.JsonComment;
import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonNumber;
import com.ralrivel.jsonlight.elements.JsonString;
import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.lang.annotation.Annotation;
import java.util.Arrays;

/**
 * determines whenever a processor accumulation behaviour can be called for a given element
 * 
 * @param <T> the element type
 * @param <U> the annotation type
 */
public interface ProcessorAccumulationBehaviour<T extends JsonElement, U extends Annotation> {

    /**
     * Accepts every element class and keeps the default priority of 1 and the default addition
     * rules below.
     */
    public static final ProcessorAccumulationBehaviour<JsonElement, Annotation> DEFAULT = c->true;

    /**
     * checks if this behaviour can accomodate the given element's type
     * @param c the class
     * @return true if this behaviour can accomodate the given element's type, false otherwise
     */
    public boolean canAccept(Class<? extends JsonElement> c);

    /**
     * indicates which priority the given accumulation behaviour has
     * 
     * @param u the annotation
     * @return the priority
     */
    public default int priority(U u){
        return 1;
    }

    /**
     * adds an element to a json element
     * can be used to tweak the addition behaviour for an object, array or string as well as allowing the addition
     * of numbers, booleans and comments
     * @param base the base element
     * @param keyIndex the key or index of the addition, may be null
     * @param addition the element to add
     * @return the sum of base and addition
     * @throws Exception if the addition could not be completed
     */
    public default T addKeyedValue(T base, Object keyIndex, JsonElement addition) throws Exception{
        // A null key is passed on to put as a null key rather than being rejected here.
        if (base.isJsonObject()) 
            base.getAsJsonObject().put(keyIndex == null ? null : keyIndex.toString(), addition);
        else if (base.isJsonArray()){
            if (keyIndex != null){
                // Arrays take only numeric positions, and a non-number key fails before anything
                // is added. intValue truncates, so a key of 2.7 inserts at index 2.
                if (!(keyIndex instanceof Number))
                    throw new UnsupportedOperationException("key must be a number");
                base.getAsJsonArray().add(((Number)keyIndex).intValue(), addition);
            } else base.getAsJsonArray().add(addition);
            
        } else if (base.isString()){
            JsonString jStr = base.getAsJsonString();
             String s = jStr.getValue();
             String sr = addition.stringify(ParseSet.compact());
             // A numeric key splices the compact text in at that character position: "abcd" with
             // key 2 and addition "X" gives "abXcd".
             if (keyIndex instanceof Number){
                 int i = ((Number)keyIndex).intValue();
                 jStr.setValue(s.substring(0, i) + sr + s.substring(i));
             } else if (keyIndex instanceof String){
                 // A string key appends ";key:value", so base "a" with key "k" and addition 5
                 // gives "a;k:5".
                 jStr.setValue(s + ';'+keyIndex+':'+ sr);
             } else jStr.setValue(s + sr);
        } else if (base.isComment()){
            if (!addition.isComment())
                throw new UnsupportedOperationException("cannot concatenate a comment and a non-comment");
            JsonComment c1 = base.getAsJsonComment();
            JsonComment c2 = addition.getAsJsonComment();
            String[] s1 = c1.getSplitValue();
            String[] s2 = c2.getSplitValue();
            // The addition's comment lines follow the base's lines, base lines first.
            String[] sr = Arrays.copyOf(s1, s1.length + s2.length);
            System.arraycopy(s2, 0, sr, s1.length, s2.length);
            c1.setContent(sr);
        } else if (base.isBoolean()){
            if (!addition.isBoolean())
                throw new UnsupportedOperationException("cannot concatenate a boolean and a non-boolean");
            JsonBoolean bool = base.getAsJsonBoolean();
            // Booleans combine by exclusive or: true plus true gives false, and false plus true
            // gives true.
            bool.setValue(bool.getAsBoolean() ^ addition.getAsBoolean());
        } else if (base.isNumber()){
            if (!addition.isNumber())
                throw new UnsupportedOperationException("cannot concatenate a number and a non-number");
            JsonNumber n = base.getAsJsonNumber();
            // Base 1 and addition 3 give 4.
            n.setValue(n.getAsBigDecimal().add(addition.getAsBigDecimal()));
        }
        // The base is changed in place and returned. Element kinds not matched above come back
        // unchanged.
        return base;
    }

    public default T addValue(T base, JsonElement value) throws Exception{
        return addKeyedValue(base, null, value);
    }
}
