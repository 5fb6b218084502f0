/*
 * Holds what a processor reports while unmapping a value: a status, an optional result node, nodes
 * to emit before and after it, field names to skip, a behaviour and an optional exception.
 * Instances have only final fields, and the pre and post arrays and the skip set are copied on
 * entry and again on read. The nested Builder collects settings mutably and build() turns them
 * into an instance. addPre, addPost and the with methods return new instances and leave the
 * receiver unchanged.
 */
package com.ralrivel.jsonlight.mapper.processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class UnMappingProcessorResult {

    /**
     * A null pre or post array stays null, and the getters then report UnMappingNode.ARR.
     * skipFields must not be null, because the HashSet copy constructor throws
     * NullPointerException on null.
     */
    private UnMappingProcessorResult(UnMappingNode resultValue, UnMappingNode[] pre, UnMappingNode[] post, ProcessorStatus status, boolean skipAutoUnMapping, Collection<String> skipFields, ProcessorBehaviour behaviour, Exception exception) {
        this.resultValue = resultValue;
        this.pre = pre == null ? null : Arrays.copyOf(pre, pre.length);
        this.post = post == null ? null : Arrays.copyOf(post, post.length);
        this.status = status;
        this.skipAutoUnMapping = skipAutoUnMapping;
        this.skipFields = new HashSet<>(skipFields);
        this.behaviour = behaviour;
        this.exception = exception;
    }

    private final UnMappingNode resultValue;
    private final UnMappingNode[] pre;
    private final UnMappingNode[] post;
    private final ProcessorStatus status;
    private final boolean skipAutoUnMapping;
    private final Collection<String> skipFields;
    private final ProcessorBehaviour behaviour;
    private final Exception exception;

    public UnMappingNode getResultValue() {
        return resultValue;
    }

    /**
     * Despite its name, this returns the status and not the result node, which comes from
     * getResultValue.
     */
    public ProcessorStatus getValue() {
        return status;
    }

    /**
     * A null array is reported as the shared UnMappingNode.ARR; otherwise a fresh copy is
     * returned, so changes by the caller never reach this result.
     */
    public UnMappingNode[] getPre() {
        return pre == null ? UnMappingNode.ARR : Arrays.copyOf(pre, pre.length);
    }

    public UnMappingNode[] getPost() {
        return post == null ? UnMappingNode.ARR : Arrays.copyOf(post, post.length);
    }

    public boolean skipFieldAutoUnMapping() {
        return skipAutoUnMapping;
    }

    public Collection<String> skippedFields() {
        return new HashSet<>(skipFields);
    }

    public ProcessorBehaviour unMappingBehaviour() {
        return behaviour;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Appends after the existing pre nodes. For example, [a, b] plus (c) becomes [a, b, null]
     * through copyOf and then [a, b, c] through arraycopy at index 2. A null varargs array returns
     * this, and an empty one keeps the current array.
     */
    public UnMappingProcessorResult addPre(UnMappingNode... pre) {
        if (pre == null) return this;
        UnMappingNode[] arr;
        if (this.pre != null) {
            if (pre.length > 0) {
                arr = Arrays.copyOf(this.pre, this.pre.length + pre.length);
                System.arraycopy(pre, 0, arr, this.pre.length, pre.length);
            } else arr = this.pre;
        } else arr = pre;
        return new UnMappingProcessorResult(resultValue, arr, post, status, skipAutoUnMapping, skipFields, behaviour, exception);
    }

    /**
     * Works the same way as addPre, but on the post nodes.
     */
    public UnMappingProcessorResult addPost(UnMappingNode... post) {
        if (post == null) return this;
        UnMappingNode[] arr;
        if (this.post != null) {
            if (post.length > 0) {
                arr = Arrays.copyOf(this.post, this.post.length + post.length);
                System.arraycopy(post, 0, arr, this.post.length, post.length);
            } else arr = this.post;
        } else arr = post;
        return new UnMappingProcessorResult(resultValue, pre, arr, status, skipAutoUnMapping, skipFields, behaviour, exception);
    }

    public UnMappingProcessorResult withSkipAutoMapping(boolean b) {
        return new UnMappingProcessorResult(resultValue, pre, post, status, b, skipFields, behaviour, exception);
    }

    /**
     * Merges into the existing set instead of replacing it, so duplicates collapse; unlike
     * Builder.withSkipFields, nothing is dropped. A null collection makes addAll throw.
     */
    public UnMappingProcessorResult withSkipFields(Collection<String> fields) {
        HashSet<String> set = new HashSet<>(skipFields);
        set.addAll(fields);
        return new UnMappingProcessorResult(resultValue, pre, post, status, skipAutoUnMapping, set, behaviour, exception);
    }



    /**
     * Defaults are an EMPTY result, KEEP status, no auto-unmapping skip, NONE behaviour and no
     * error. Every status setter overwrites the previous status, so the last call wins.
     */
    public static class Builder {
        private UnMappingNode resultValue = UnMappingNode.EMPTY;
        private final List<UnMappingNode> previous = new ArrayList<>();
        private final List<UnMappingNode> post = new ArrayList<>();
        private ProcessorStatus status = ProcessorStatus.KEEP;
        private boolean skipAutoUnMapping = false;
        private Collection<String> skipFields = new HashSet<>();
        private ProcessorBehaviour behaviour = ProcessorBehaviour.BASE_BEHAVIOURS.NONE;
        private Exception exception;

        /**
         * Besides setting status REPLACE, this turns the auto-unmapping skip on; a later
         * skipAutoUnMapping(false) undoes that.
         */
        public Builder withResult(UnMappingNode value) {
            this.resultValue = value;
            this.status = ProcessorStatus.REPLACE;
            this.skipAutoUnMapping = true;
            return this;
        }

        /**
         * Null nodes are dropped; the other nodes keep their call order.
         */
        public Builder withPrevious(UnMappingNode node) {
            if (node != null) this.previous.add(node);
            return this;
        }

        public Builder withFollowing(UnMappingNode node) {
            if (node != null) post.add(node);
            return this;
        }

        /**
         * Unlike withResult, status UPDATE leaves the skip flag unchanged.
         */
        public Builder withUpdate(UnMappingNode value) {
            resultValue = value;
            this.status = ProcessorStatus.UPDATE;
            return this;
        }

        public Builder ignore() {
            this.status = ProcessorStatus.IGNORE;
            return this;
        }

        public Builder keep() {
            this.status = ProcessorStatus.KEEP;
            return this;
        }

        public Builder reset() {
            this.status = ProcessorStatus.RESET;
            return this;
        }

        public Builder skipAutoUnMapping(boolean b) {
            skipAutoUnMapping = b;
            return this;
        }

        /**
         * Replaces any earlier set; a null collection throws from the HashSet constructor.
         */
        public Builder withSkipFields(Collection<String> fields) {
            this.skipFields = new HashSet<>(fields);
            return this;
        }

        /**
         * A later ignore, keep or reset call would change the status but leave the exception in
         * place.
         */
        public Builder withError(Exception e) {
            exception = Objects.requireNonNull(e);
            status = ProcessorStatus.ERROR;
            return this;
        }

        public Builder withBehaviour(ProcessorBehaviour behaviour) {
            this.behaviour = Objects.requireNonNull(behaviour);
            return this;
        }

        /**
         * The lists are converted to arrays and copied again by the constructor, so later builder
         * calls do not affect results already built.
         */
        public UnMappingProcessorResult build() {
            return new UnMappingProcessorResult(resultValue, previous.toArray(UnMappingNode.ARR), post.toArray(UnMappingNode.ARR), status, skipAutoUnMapping, skipFields, behaviour, exception);
        }
    }

}
