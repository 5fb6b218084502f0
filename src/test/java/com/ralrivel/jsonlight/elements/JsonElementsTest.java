package com.ralrivel.jsonlight.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrivel.jsonlight.parser.options.BooleanParseOptions;
import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

class JsonElementsTest {

    static JsonObject sample() {
        JsonArray array = new JsonArray();
        array.add(new JsonNumber(1.5));
        array.add(new JsonComment("c"));
        array.add(0, new JsonBoolean(true));
        JsonObject inner = new JsonObject();
        inner.put("a", array);
        inner.put("e", new JsonObject());
        inner.put("f", new JsonArray());
        JsonObject object = new JsonObject();
        object.put("s", new JsonString("q\"\\\n\u0001"));
        object.put(null, new JsonComment("x", "y"));
        object.put("n", new JsonNumber(0));
        object.put("z", new JsonNull());
        object.put("o", inner);
        object.put("n", new JsonNumber(7));
        object.put(null, new JsonComment("end"));
        return object;
    }

    @Test
    void everyKindNestedGivesCompactAndIndentedText() {
        JsonObject object = sample();
        assertEquals("{\"s\":\"q\\\"\\\\\\n\\u0001\",/*x\ny*/\"n\":7,\"z\":null,"
                + "\"o\":{\"a\":[true,1.5/*c*/],\"e\":{},\"f\":[]}/*end*/}", object.stringify(ParseSet.compact()));
        assertEquals("{\n  \"s\": \"q\\\"\\\\\\n\\u0001\",\n  /*x\ny*/\n  \"n\": 7,\n  \"z\": null,\n"
                + "  \"o\": {\n    \"a\": [\n      true,\n      1.5\n      /*c*/\n    ],\n    \"e\": {},\n    \"f\": []\n  }\n"
                + "  /*end*/\n}", object.stringify());
        assertThrows(IllegalArgumentException.class, () -> object.put(null, new JsonNull()));
    }

    @Test
    void elementsOfAnotherKindRefuseConversion() {
        assertEquals(BigDecimal.valueOf(2), new JsonNumber(2).getAsBigDecimal());
        assertEquals(0, new JsonNumber(0).getAsNumber());
        assertTrue(new JsonString("s").isPrimitive());
        assertThrows(UnsupportedOperationException.class, () -> new JsonString("1").getAsNumber());
        assertThrows(UnsupportedOperationException.class, () -> new JsonNull().getAsJsonObject());
        assertThrows(UnsupportedOperationException.class, () -> new JsonNumber(1).immutableCopy());
    }

    @Test
    void booleanTextFollowsItsOptionsAndChangedSetOptions() {
        BooleanParseOptions upper = new BooleanParseOptions();
        upper.setAllLowercase(false);
        upper.setAllUppercase(true);
        BooleanParseOptions neither = new BooleanParseOptions();
        neither.setAllLowercase(false);
        assertEquals("true", new JsonBoolean(true).stringify());
        assertEquals("TRUE", new JsonBoolean(true, upper).stringify());
        assertEquals("TRUE", new JsonBoolean(true, upper).immutableCopy().stringify());
        assertEquals("False", new JsonBoolean(false, neither).stringify());

        ParseSet set = ParseSet.compact();
        set.setOptions(JsonBoolean.class, new BooleanParseOptions());
        assertEquals("TRUE", new JsonBoolean(true, upper).stringify(set));
        set.setOptions(JsonBoolean.class, neither);
        assertEquals("True", new JsonBoolean(true, upper).stringify(set));
        assertEquals("True", new JsonBoolean(true).immutableCopy().stringify(set));
    }

    @Test
    void cloneIsDeep() {
        BooleanParseOptions upper = new BooleanParseOptions();
        upper.setAllUppercase(true);
        upper.setAllLowercase(false);
        JsonBoolean original = new JsonBoolean(true, upper);
        JsonBoolean copy = original.clone();
        assertEquals("TRUE", copy.stringify());
        upper.setAllUppercase(false);
        assertEquals("TRUE", copy.stringify());

        JsonObject object = sample();
        String text = object.stringify();
        JsonObject objectCopy = object.clone();
        objectCopy.put("n", new JsonNumber(8));
        objectCopy.put("o", new JsonNull());
        assertEquals(text, object.stringify());
    }

    @Test
    void immutableCopiesAreSharedAndRefuseChanges() {
        JsonElement copy = new JsonBoolean(true).immutableCopy();
        assertSame(copy, new JsonBoolean(true).immutableCopy());
        assertSame(copy, copy.immutableCopy());
        assertTrue(copy.isImmutable());
        assertFalse(new JsonBoolean(false).immutableCopy().getAsBoolean());
        assertThrows(UnsupportedOperationException.class, () -> copy.getAsJsonBoolean().setValue(false));
        assertThrows(UnsupportedOperationException.class,
                () -> copy.getAsJsonBoolean().setParseOptions(new BooleanParseOptions()));
        assertEquals("true", copy.stringify());
    }

    @Test
    void selfContainingArrayFailsToStringify() {
        JsonArray array = new JsonArray();
        JsonArray twice = new JsonArray();
        twice.add(new JsonNumber(1));
        array.add(twice);
        array.add(twice);
        assertEquals("[[1],[1]]", array.stringify(ParseSet.compact()));
        twice.add(array);
        assertThrows(IllegalStateException.class, array::stringify);
    }
}
