package com.ralrivel.jsonlight.elements;

import com.ralrivel.jsonlight.parser.options.ParseSet;

/**
 * Represents a comment in {@link JsonElement} format, written
 * as one block comment of one or more lines.
 */
public class JsonComment extends JsonElement {

    /**The lines of the comment */
    private String[] lines;

    /**
     * Create a new {@link JsonComment} made of the lines passed
     * as parameter.
     * 
     * @param lines the lines of the comment
     */
    public JsonComment(String... lines) {
        this.lines = lines.clone();
    }

    /**
     * Gets the lines of the comment.
     * 
     * @return a copy of the lines
     */
    public String[] getSplitValue() {
        return lines.clone();
    }

    /**
     * Replaces the lines of the comment.
     * 
     * @param lines the new lines
     */
    public void setContent(String[] lines) {
        this.lines = lines.clone();
    }

    @Override
    public boolean isComment() {
        return true;
    }

    @Override
    public JsonComment getAsJsonComment() {
        return this;
    }

    @Override
    protected String stringify(ParseSet parseSet, String indentation, String indentIncrement, JsonElement.ExplorationStack stack) {
        return "/*" + String.join("\n", lines) + "*/";
    }

    @Override
    public JsonComment clone() {
        return new JsonComment(lines);
    }
}
