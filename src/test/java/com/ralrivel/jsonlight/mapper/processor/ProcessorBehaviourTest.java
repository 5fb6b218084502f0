/*
 * Tests ProcessorBehaviour, a pair of predicates that decide whether a field is skipped when
 * mapping (field plus owning instance) and when unmapping (field plus JSON element). One test
 * checks that of, or, and, xor, nand and not combine the two predicates independently of each
 * other. The other checks each BASE_BEHAVIOURS constant against the Fields fixture's values and
 * against sample elements.
 */
package com.ralrivel.jsonlight.mapper.processor;

import static com.ralrivel.jsonlight.mapper.processor.ProcessorBehaviour.BASE_BEHAVIOURS.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrivel.jsonlight.elements.JsonArray;
import com.ralrivel.jsonlight.elements.JsonBoolean;
import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonNull;
import com.ralrivel.jsonlight.elements.JsonNumber;
import com.ralrivel.jsonlight.elements.JsonString;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ProcessorBehaviourTest {

    /**
     * Each field holds one edge value: a primitive or boxed zero, false, empty, blank or
     * leading-space text, an empty list and array, a null array and a null object.
     */
    static class Fields {
        int primitive = 0;
        Number number = 0;
        Boolean flag = false;
        String empty = "";
        String blank = "  ";
        String text = " a";
        List<String> list = new ArrayList<>();
        int[] array = {};
        int[] noArray = null;
        Object none = null;
    }

    /**
     * Mapping predicates read field values from this single shared instance.
     */
    static final Fields FIELDS = new Fields();

    /**
     * Returns [mapping result, unmapping result] for the text field and a JsonNull element, so a
     * combinator's effect on both predicates shows side by side.
     */
    static List<Boolean> both(ProcessorBehaviour b) throws Exception {
        return List.of(b.skipFieldMapping(Fields.class.getDeclaredField("text"), FIELDS),
                b.skipFieldUnMapping(Fields.class.getDeclaredField("text"), new JsonNull()));
    }

    static boolean skips(ProcessorBehaviour b, String field) throws Exception {
        return b.skipFieldMapping(Fields.class.getDeclaredField(field), FIELDS);
    }

    /**
     * Unmapping checks always use the primitive field; only the element varies.
     */
    static boolean skips(ProcessorBehaviour b, JsonElement e) throws Exception {
        return b.skipFieldUnMapping(Fields.class.getDeclaredField("primitive"), e);
    }

    @Test
    void ofAndCombinatorsApplyToBothPredicates() throws Exception {
        // mapOnly skips only on mapping; combined with ALL or NONE it shows pointwise logic, e.g.
        // xor(ALL) turns [true,false] into [false,true].
        ProcessorBehaviour mapOnly = ProcessorBehaviour.of((f, i) -> true, (f, e) -> false);
        assertEquals(List.of(true, false), both(mapOnly));
        assertEquals(List.of(true, false), both(mapOnly.or(NONE)));
        assertEquals(List.of(true, true), both(mapOnly.or(ALL)));
        assertEquals(List.of(true, false), both(mapOnly.and(ALL)));
        assertEquals(List.of(false, false), both(mapOnly.and(NONE)));
        assertEquals(List.of(false, true), both(mapOnly.xor(ALL)));
        assertEquals(List.of(true, false), both(mapOnly.xor(NONE)));
        assertEquals(List.of(false, true), both(mapOnly.nand(ALL)));
        // not gives the same result as nand(ALL).
        assertEquals(List.of(false, true), both(mapOnly.not()));
        assertEquals(List.of(true, true), both(NONE.not()));
        // The failing predicate's IllegalAccessException still propagates when it is or-ed with
        // ALL, which alone would skip.
        ProcessorBehaviour failing = ProcessorBehaviour.of((f, i) -> {
            throw new IllegalAccessException();
        }, (f, e) -> false);
        assertThrows(IllegalAccessException.class, () -> both(failing.or(ALL)));
    }

    @Test
    void baseBehavioursSkipByFieldAndElement() throws Exception {
        // On mapping, STRICT_NULL skips only null field values; a zero primitive or text is kept.
        assertEquals(List.of(true, false, false), List.of(skips(STRICT_NULL, "none"), skips(STRICT_NULL, "primitive"),
                skips(STRICT_NULL, "text")));
        // On unmapping, STRICT_NULL skips a JsonNull element.
        assertEquals(List.of(false, true), both(STRICT_NULL));
        // ZERO skips both a boxed Number and a primitive int holding 0, but not null.
        assertEquals(List.of(true, true, false), List.of(skips(ZERO, "number"), skips(ZERO, "primitive"), skips(ZERO, "none")));
        // On unmapping, ZERO also skips JsonNull along with a zero number.
        assertEquals(List.of(true, true, false), List.of(skips(ZERO, new JsonNull()), skips(ZERO, new JsonNumber(0)),
                skips(ZERO, new JsonNumber(1))));
        assertEquals(List.of(true, false, false), List.of(skips(FALSE, "flag"), skips(TRUE, "flag"), skips(FALSE, "none")));
        // A default JsonBoolean counts as false.
        assertEquals(List.of(true, false), List.of(skips(FALSE, new JsonBoolean()), skips(TRUE, new JsonBoolean())));
        // EMPTY_STRING skips only "", not whitespace; BLANK_STRING skips whitespace-only text but
        // not " a", and neither skips null.
        assertEquals(List.of(true, false), List.of(skips(EMPTY_STRING, "empty"), skips(EMPTY_STRING, "blank")));
        assertEquals(List.of(true, false, false, false), List.of(skips(BLANK_STRING, "blank"), skips(BLANK_STRING, "text"),
                skips(BLANK_STRING, "none"), skips(EMPTY_STRING, "none")));
        assertEquals(List.of(true, false), List.of(skips(BLANK_STRING, new JsonString(" ")), skips(EMPTY_STRING, new JsonString(" "))));
        // EMPTY_ARRAY covers Java arrays, lists and JsonArray, but not a null array.
        assertEquals(List.of(true, true, true, false), List.of(skips(EMPTY_ARRAY, "array"), skips(EMPTY_ARRAY, "list"),
                skips(EMPTY_ARRAY, new JsonArray()), skips(EMPTY_ARRAY, "noArray")));
        // PRIMITIVES skips int and String fields but not the Number-typed field, even though it
        // holds 0.
        assertEquals(List.of(true, true, false), List.of(skips(PRIMITIVES, "primitive"), skips(PRIMITIVES, "text"),
                skips(PRIMITIVES, "number")));
        // PRIMITIVES skips a JsonNull element, while NONE never skips.
        assertEquals(List.of(true, false), List.of(skips(PRIMITIVES, new JsonNull()), skips(NONE, "none")));
    }
}
