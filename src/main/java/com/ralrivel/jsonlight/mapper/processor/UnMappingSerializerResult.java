/*
 * Describes how a serializer provider will turn a value into a JsonElement. It holds a builder
 * function over an Object[] of arguments, the argument count, the index that receives the value
 * and the parent index (default -1), along with skip settings and a behaviour. A result is usable
 * (builder set), errored (err set) or invalid (neither), and isErrored and isInvalid tell these
 * apart. The nested Builder checks the positions and picks the state in build().
 */
package com.ralrivel.jsonlight.mapper.processor;

import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.util.ErroredFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class UnMappingSerializerResult {
    private final ErroredFunction<Object[], JsonElement> builder;
    private final int argNum;
    private final int valuePos;
    private final int parentArg;
    private final boolean skipAutoUnmapping;
    private final Collection<String> skipFields;
    private final ProcessorBehaviour behaviour;
    private final Exception err;

    /**
     * The skip list is copied, and null becomes an empty list; err is always null in this state.
     */
    private UnMappingSerializerResult(ErroredFunction<Object[], JsonElement> builder, int argNum, int valuePos, int parentArg, boolean skipAutoUnmapping, Collection<String> skipFields, ProcessorBehaviour behaviour) {
        this.builder = builder;
        this.argNum = argNum;
        this.valuePos = valuePos;
        this.parentArg = parentArg;
        this.skipAutoUnmapping = skipAutoUnmapping;
        this.skipFields = skipFields == null ? new ArrayList<>() : new ArrayList<>(skipFields);
        this.behaviour = behaviour;
        this.err = null;
    }

    /**
     * The errored state has no builder, argNum 0, both positions at -1, an empty skip list and a
     * null behaviour.
     */
    private UnMappingSerializerResult(Exception err) {
        builder = null;
        argNum = 0;
        valuePos = -1;
        parentArg = -1;
        skipAutoUnmapping = false;
        skipFields = new ArrayList<>();
        behaviour = null;
        this.err = err;
    }

    /**
     * The invalid state has the same empty defaults as the errored state, but without an
     * exception.
     */
    private UnMappingSerializerResult() {
        builder = null;
        argNum = 0;
        valuePos = -1;
        parentArg = -1;
        skipAutoUnmapping = false;
        skipFields = new ArrayList<>();
        behaviour = null;
        err = null;
    }

    public boolean isErrored() {
        return err != null;
    }

    public ErroredFunction<Object[], JsonElement> getBuilder() {
        return builder;
    }

    public int getArgNum() {
        return argNum;
    }

    public int getValuePos() {
        return valuePos;
    }

    public int getParentArg() {
        return parentArg;
    }

    public boolean isSkipAutoUnmapping() {
        return skipAutoUnmapping;
    }

    public Collection<String> getSkipFields() {
        return skipFields;
    }

    public ProcessorBehaviour getBehaviour() {
        return behaviour;
    }

    public Exception getErr() {
        return err;
    }

    /**
     * Only true when there is neither a builder nor an error, so an errored result reports
     * isErrored and not isInvalid.
     */
    public boolean isInvalid() {
        return builder == null && err == null;
    }

    /**
     * An errored result copies only its error. Any other result is rebuilt with a fresh skip list,
     * and an invalid one stays invalid because builder is still null.
     */
    public UnMappingSerializerResult copy() {
        return err != null ? new UnMappingSerializerResult(err) : new UnMappingSerializerResult(builder, argNum, valuePos, parentArg, skipAutoUnmapping, skipFields, behaviour);
    }

    public static UnMappingSerializerResult errored(Exception err) {
        Objects.requireNonNull(err);
        return new UnMappingSerializerResult(err);
    }

    public static UnMappingSerializerResult invalid() {
        return new UnMappingSerializerResult();
    }

    /**
     * The defaults argNum 1 and valPos 0 describe a call where the value is the only argument;
     * parentArg starts at -1.
     */
    public static final class Builder {
        private final ErroredFunction<Object[], JsonElement> buildFunc;

        private int argNum = 1;
        private int valPos = 0;
        private int parentArg = -1;
        private boolean skipAutoUnmapping;
        private final List<String> skipFields = new ArrayList<>();
        private ProcessorBehaviour behaviour;
        private Exception err;

        public Builder(ErroredFunction<Object[], JsonElement> buildFunc) {
            this.buildFunc = buildFunc;
        }

        /**
         * Setting zero arguments also sets valPos to -1, so build's check (-1 >= 0) passes.
         * Calling withValPos(0) afterwards makes 0 >= 0, and build then throws.
         */
        public Builder withArgNum(int i) {
            if (0 > i) throw new IllegalArgumentException("arg count cannot be negative or null");
            if (i == 0) valPos = -1;
            argNum = i;
            return this;
        }

        public Builder withValPos(int i) {
            if (0 > i) throw new IllegalArgumentException("value arg pos cannot be negative");
            valPos = i;
            return this;
        }

        /**
         * Unlike the other two positions, this index has no range check.
         */
        public Builder withParentArg(int i) {
            parentArg = i;
            return this;
        }

        public Builder skipAutoFieldUnmapping(boolean b) {
            skipAutoUnmapping = b;
            return this;
        }

        /**
         * Replaces the earlier names; a null collection just clears the list.
         */
        public Builder withSkipFields(Collection<String> col) {
            skipFields.clear();
            if(col != null) skipFields.addAll(col);
            return this;
        }

        public Builder withBehaviour(ProcessorBehaviour pb) {
            Objects.requireNonNull(pb);
            behaviour = pb;
            return this;
        }

        /**
         * The error is only used when buildFunc is null; with a builder function present, build
         * ignores it.
         */
        public Builder withError(Exception ex) {
            err = ex;
            return this;
        }

        /**
         * With no build function, the result is errored if an error was given and invalid
         * otherwise.
         */
        public UnMappingSerializerResult build() {
            if (buildFunc == null) {
                if (err == null)
                    return new UnMappingSerializerResult();
                else
                    return new UnMappingSerializerResult(err);
            } else {
                // For example, argNum 2 with valPos 1 passes, while valPos 2 would index past a
                // two-element argument array and is rejected.
                if (valPos >= argNum) throw new UnsupportedOperationException("value arg pos cannot be over arg count");
                return new UnMappingSerializerResult(buildFunc, argNum, valPos, parentArg, skipAutoUnmapping, skipFields, behaviour);
            }
        }
    }

}
