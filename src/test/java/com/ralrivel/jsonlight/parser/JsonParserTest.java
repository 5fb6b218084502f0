/*
 * Tests JsonParser.parse in two ways. One document covering every element kind, escape, comment
 * placement and a number beyond double range is parsed, written compactly, and re-parsed from the
 * default output to confirm the text survives. Malformed inputs must raise ParseException at the
 * expected offset.
 */
package com.ralrivel.jsonlight.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.math.BigDecimal;
import java.text.ParseException;
import org.junit.jupiter.api.Test;

class JsonParserTest {

    @Test
    void everyKindRoundTripsThroughCompactAndIndentedText() throws ParseException {
        String compact = "{\"s\":\"a\\\"\\\\/\\b\\f\\n\\r\\tA/\",/*x\ny*/\"n\":-12,\"l\":3000000000,\"d\":1.5E+400,"
                + "\"o\":{\"a\":[true,false,null/*c*/],\"e\":{},\"f\":[]}/*end*/}";
        JsonElement parsed = JsonParser.parse(" /*top*/ " + compact.replace("tA/", "t\\u0041\\/") + "\n");
        assertEquals(compact, parsed.stringify(ParseSet.compact()));
        // The default (non-compact) output re-parses to the same compact text.
        assertEquals(parsed.stringify(ParseSet.compact()),
                JsonParser.parse(parsed.stringify()).stringify(ParseSet.compact()));
        // Number types follow size: -12 equals an Integer, 3000000000 a Long, and 0.5 a
        // BigDecimal.
        assertEquals(-12, JsonParser.parse("-12").getAsNumber());
        assertEquals(3000000000L, JsonParser.parse("3000000000").getAsNumber());
        assertEquals(new BigDecimal("0.5"), JsonParser.parse("0.5").getAsNumber());
    }

    @Test
    void malformedTextFailsAtTheFault() {
        // Each pair is an input and its expected offset, e.g. "{\"a\":1" fails at 6, the end of
        // input, and an unterminated "abc fails at 0, where the string starts.
        String[][] cases = {{"{\"a\":1", "6"}, {"{\"a\" 1}", "5"}, {"[\"a\\x\"]", "3"}, {"[1] 2", "4"},
                {"[1,]", "3"}, {"{1:2}", "1"}, {"\"abc", "0"}, {"[/* x", "1"}, {"-", "0"}};
        for (String[] c : cases) {
            // The input text is passed as the assertion message, so a failure names its case.
            ParseException e = assertThrows(ParseException.class, () -> JsonParser.parse(c[0]), c[0]);
            assertEquals(Integer.parseInt(c[1]), e.getErrorOffset(), c[0]);
        }
    }
}
