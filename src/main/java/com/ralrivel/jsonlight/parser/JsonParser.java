/*
 * Turns json text into an element tree by recursive descent over one shared cursor, pos, which
 * every reader method moves past what it consumed. parse runs skip, value and skip again, and
 * value dispatches on the next character to object, array, string, number or a literal, with
 * object and array calling back into value for each member. Block comments found between tokens go
 * to a sink: inside an object they are stored under a null key, inside an array they are appended
 * as elements, and around the top-level value they are dropped. Each failure is a ParseException
 * whose offset is where reading stopped.
 */
package com.ralrivel.jsonlight.parser;

import com.ralrivel.jsonlight.elements.JsonArray;
import com.ralrivel.jsonlight.elements.JsonBoolean;
import com.ralrivel.jsonlight.elements.JsonComment;
import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonNull;
import com.ralrivel.jsonlight.elements.JsonNumber;
import com.ralrivel.jsonlight.elements.JsonObject;
import com.ralrivel.jsonlight.elements.JsonString;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.function.Consumer;

/**
 * Reads json text into {@link JsonElement}s. Block comments inside
 * objects and arrays become {@link JsonComment}s in their place.
 */
public final class JsonParser {

    /**The text being read */
    private final String text;

    /**The offset of the next character to read */
    private int pos;

    private JsonParser(String text) {
        this.text = text;
    }

    /**
     * Reads one json value, with white space and comments around it.
     * 
     * @param text the json text
     * @return the element the text represents
     * @throws ParseException if the text is malformed or holds more than
     *          one value; its offset points at the fault
     */
    public static JsonElement parse(String text) throws ParseException {
        JsonParser parser = new JsonParser(text);
        // Comments before or after the top-level value have no container to go into, so this sink
        // discards them.
        parser.skip(c -> {});
        JsonElement element = parser.value();
        parser.skip(c -> {});
        // Anything other than white space or comments after the value fails here, e.g. "1 2" fails
        // with pos at offset 2.
        if (parser.pos < text.length()) throw parser.error("text left over after the value");
        return element;
    }

    /**
     * peek gives 0 at the end of the text, so empty or all-white-space input falls through to
     * "value expected".
     */
    private JsonElement value() throws ParseException {
        char c = peek();
        if (c == '{') return object();
        if (c == '[') return array();
        if (c == '"') return new JsonString(string());
        if (c == '-' || (c >= '0' && c <= '9')) return number();
        if (text.startsWith("true", pos)) return literal("true", new JsonBoolean(true));
        if (text.startsWith("false", pos)) return literal("false", new JsonBoolean(false));
        if (text.startsWith("null", pos)) return literal("null", new JsonNull());
        throw error("value expected");
    }

    private JsonObject object() throws ParseException {
        JsonObject object = new JsonObject();
        // Comments inside the object are stored under a null key, in their order among the
        // members.
        Consumer<JsonComment> comments = c -> object.put(null, c);
        pos++;
        skip(comments);
        if (peek() == '}') {
            pos++;
            return object;
        }
        while (true) {
            // Reached both after '{' and after a ',', so a trailing comma as in {"a":1,} is
            // refused with "key expected".
            if (peek() != '"') throw error("key expected");
            String key = string();
            skip(comments);
            if (peek() != ':') throw error("':' expected");
            pos++;
            skip(comments);
            // A repeated key goes to JsonObject.put like any other, and the tests show put keeping
            // the first position with the last value.
            object.put(key, value());
            skip(comments);
            char c = peek();
            if (c == '}') {
                pos++;
                return object;
            }
            if (c != ',') throw error("',' or '}' expected");
            pos++;
            skip(comments);
        }
    }

    private JsonArray array() throws ParseException {
        JsonArray array = new JsonArray();
        pos++;
        // Inside an array each comment becomes an element of its own, between the values it stood
        // among.
        skip(array::add);
        if (peek() == ']') {
            pos++;
            return array;
        }
        while (true) {
            array.add(value());
            skip(array::add);
            char c = peek();
            if (c == ']') {
                pos++;
                return array;
            }
            if (c != ',') throw error("',' or ']' expected");
            // After a ',' the loop demands another value, so [1,] fails with "value expected".
            pos++;
            skip(array::add);
        }
    }

    private String string() throws ParseException {
        StringBuilder sb = new StringBuilder();
        // start keeps the opening quote's offset for the unclosed-string error, and pos steps over
        // that quote.
        int start = pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            // A backslash at the very end of the text reads as 0, which matches no escape and so
            // falls to the error.
            char e = pos < text.length() ? text.charAt(pos++) : 0;
            int i = "\"\\/bfnrt".indexOf(e);
            if (i >= 0) {
                sb.append("\"\\/\b\f\n\r\t".charAt(i));
            } else if (e == 'u' && pos + 4 <= text.length() && text.substring(pos, pos + 4).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                pos += 4;
            } else {
                // pos has moved past the backslash and its letter, so pos - 2 is the backslash's
                // offset.
                throw new ParseException("bad escape", pos - 2);
            }
        }
        throw new ParseException("unclosed string", start);
    }

    private JsonNumber number() throws ParseException {
        // The scan takes any run of sign, digit, point and exponent characters and leaves checking
        // their order to BigDecimal, which throws on a run such as "1-2".
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        BigDecimal n;
        try {
            n = new BigDecimal(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new ParseException("bad number", start);
        }
        // The narrowest exact type wins: "42" and "2.0" become the ints 42 and 2, "3000000000"
        // becomes a long, and "1.5" stays a BigDecimal.
        try {
            return new JsonNumber(n.intValueExact());
        } catch (ArithmeticException notInt) {
            try {
                return new JsonNumber(n.longValueExact());
            } catch (ArithmeticException notLong) {
                return new JsonNumber(n);
            }
        }
    }

    private JsonElement literal(String word, JsonElement element) {
        pos += word.length();
        return element;
    }

    /**
     * Skips white space, handing each comment on to the given sink.
     */
    private void skip(Consumer<JsonComment> comments) throws ParseException {
        while (pos < text.length()) {
            if (" \t\n\r".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            } else if (text.startsWith("/*", pos)) {
                int end = text.indexOf("*/", pos + 2);
                // An unterminated comment fails with the offset of its opening marker, since pos
                // has not moved yet.
                if (end < 0) throw error("unclosed comment");
                comments.accept(new JsonComment(text.substring(pos + 2, end).split("\n", -1)));
                pos = end + 2;
            } else {
                return;
            }
        }
    }

    /**
     * Returning the character 0 past the end lets callers compare without bounds checks, and that
     * character matches none of the characters they test for.
     */
    private char peek() {
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private ParseException error(String message) {
        return new ParseException(message + " at offset " + pos, pos);
    }
}
