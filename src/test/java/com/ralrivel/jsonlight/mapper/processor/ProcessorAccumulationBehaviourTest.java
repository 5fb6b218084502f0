/*
 * Tests ProcessorAccumulationBehaviour.DEFAULT, which merges JSON elements in two ways.
 * addKeyedValue puts an addition into a container or string at a key, and addValue combines two
 * elements of the same kind. The add helper returns the compact text of the result, so most
 * assertions compare serialized output.
 */
package com.ralrivel.jsonlight.mapper.processor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrivel.jsonlight.elements.JsonArray;
import com.ralrivel.jsonlight.elements.JsonBoolean;
import com.ralrivel.jsonlight.elements.JsonComment;
import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonNull;
import com.ralrivel.jsonlight.elements.JsonNumber;
import com.ralrivel.jsonlight.elements.JsonObject;
import com.ralrivel.jsonlight.elements.JsonString;
import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

class ProcessorAccumulationBehaviourTest {

    static final ProcessorAccumulationBehaviour<JsonElement, Annotation> ADD = ProcessorAccumulationBehaviour.DEFAULT;

    /**
     * Merges and then returns the result's compact text via ParseSet.compact().
     */
    static String add(JsonElement base, Object key, JsonElement addition) throws Exception {
        return ADD.addKeyedValue(base, key, addition).stringify(ParseSet.compact());
    }

    @Test
    void containersAndStringsTakeTheAdditionAtTheKey() throws Exception {
        JsonObject object = new JsonObject();
        // The object is changed in place and now holds "1": 1; a null key then appends the comment
        // after that entry.
        ADD.addKeyedValue(object, 1, new JsonNumber(1));
        assertEquals("{\"1\":1/*c*/}", add(object, null, new JsonComment("c")));
        JsonArray array = new JsonArray();
        // Starting empty, addValue appends 1, and keyed 0 inserts 0 at the front, giving [0,1];
        // key 2.7 then puts 2 at index 2, giving [0,1,2].
        ADD.addValue(array, new JsonNumber(1));
        ADD.addKeyedValue(array, 0, new JsonNumber(0));
        assertEquals("[0,1,2]", add(array, 2.7, new JsonNumber(2)));
        // An array given a string key throws.
        assertThrows(UnsupportedOperationException.class, () -> add(array, "k", new JsonNull()));
        // An integer key inserts the addition's text at that character offset: "ab" + "5" + "cd".
        assertEquals("\"ab5cd\"", add(new JsonString("abcd"), 2, new JsonNumber(5)));
        // A string key appends ";" + key + ":" + value, and a null key appends the value alone.
        assertEquals("\"a;k:5\"", add(new JsonString("a"), "k", new JsonNumber(5)));
        assertEquals("\"atrue\"", add(new JsonString("a"), null, new JsonBoolean(true)));
        JsonNull none = new JsonNull();
        // JsonNull drops the addition and returns the very same instance.
        assertSame(none, ADD.addValue(none, new JsonNumber(1)));
    }

    @Test
    void valuesCombineWithTheirOwnKind() throws Exception {
        // Numbers add: 1 + 3 = 4.
        assertEquals(new BigDecimal(4), ADD.addValue(new JsonNumber(1), new JsonNumber(3)).getAsNumber());
        // Two true booleans combine to false.
        assertFalse(ADD.addValue(new JsonBoolean(true), new JsonBoolean(true)).getAsBoolean());
        // Comments concatenate their lines: ["a"] then ["b","c"].
        assertArrayEquals(new String[] {"a", "b", "c"},
                ADD.addValue(new JsonComment("a"), new JsonComment("b", "c")).getAsJsonComment().getSplitValue());
        // Mixing kinds throws, even when the text looks the same.
        assertThrows(UnsupportedOperationException.class, () -> ADD.addValue(new JsonNumber(1), new JsonString("1")));
        assertThrows(UnsupportedOperationException.class, () -> ADD.addValue(new JsonBoolean(), new JsonNull()));
        assertThrows(UnsupportedOperationException.class, () -> ADD.addValue(new JsonComment(), new JsonNull()));
    }
}
