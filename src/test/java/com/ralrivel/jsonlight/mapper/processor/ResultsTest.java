/*
 * Tests the result types that processors return: ProcessorEntry's status factories,
 * UnMappingProcessorResult with its Builder, and UnMappingSerializerResult with its Builder. The
 * checks cover the defaults of an empty builder, which builder calls set which status, and how
 * pre/post node arrays and skip-field sets build up. They also check that getters and add methods
 * leave an existing result unchanged, and which argument combinations the serializer builder
 * rejects.
 */
package com.ralrivel.jsonlight.mapper.processor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonNull;
import com.ralrivel.jsonlight.util.ErroredFunction;

import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class ResultsTest {

    @Test
    void processorEntryFactoriesGiveTheirStatuses() {
        ProcessorEntry<String, Object> entry = new ProcessorEntry<>("f", String.class, "v", null, null, this);
        Exception e = new Exception();
        // Each factory returns a result carrying its status; error keeps the exact exception, and
        // replace and update carry the given value.
        assertEquals(ProcessorStatus.ERROR, entry.error(e).getValue());
        assertSame(e, entry.error(e).getException());
        assertEquals(ProcessorStatus.IGNORE, entry.ignore().getValue());
        assertEquals(ProcessorStatus.INVALIDATE, entry.invalidate().getValue());
        assertEquals(ProcessorStatus.KEEP, entry.keep().getValue());
        assertEquals(ProcessorStatus.RESET, entry.reset().getValue());
        assertEquals(ProcessorStatus.REPLACE, entry.replace("x").getValue());
        assertEquals("x", entry.replace("x").getResultValue());
        assertEquals(ProcessorStatus.UPDATE, entry.update("y").getValue());
        assertEquals("y", entry.update("y").getResultValue());
    }

    @Test
    void unMappingProcessorResultBuilderAndAdditions() {
        UnMappingNode a = new UnMappingNode(new JsonNull(), "a");
        UnMappingNode b = new UnMappingNode(1, new JsonNull());
        UnMappingNode c = new UnMappingNode(new JsonNull(), "c");
        // An empty builder gives KEEP, the EMPTY node, the NONE behaviour and no auto-unmapping
        // skip.
        UnMappingProcessorResult empty = new UnMappingProcessorResult.Builder().build();
        assertEquals(ProcessorStatus.KEEP, empty.getValue());
        assertSame(UnMappingNode.EMPTY, empty.getResultValue());
        assertSame(ProcessorBehaviour.BASE_BEHAVIOURS.NONE, empty.unMappingBehaviour());
        assertFalse(empty.skipFieldAutoUnMapping());

        // The builder is mutable and reused: withResult sets REPLACE and turns on the skip flag,
        // and each later call overwrites the status while the flag stays true.
        UnMappingProcessorResult.Builder builder = new UnMappingProcessorResult.Builder().withResult(a);
        assertEquals(ProcessorStatus.REPLACE, builder.build().getValue());
        assertTrue(builder.build().skipFieldAutoUnMapping());
        assertEquals(ProcessorStatus.UPDATE, builder.withUpdate(b).build().getValue());
        assertTrue(builder.build().skipFieldAutoUnMapping());
        assertEquals(ProcessorStatus.IGNORE, builder.ignore().build().getValue());
        assertEquals(ProcessorStatus.RESET, builder.reset().build().getValue());
        assertEquals(ProcessorStatus.ERROR, builder.withError(new Exception()).build().getValue());
        // withError rejects a null exception.
        assertThrows(NullPointerException.class, () -> builder.withError(null));

        // The null previous node is dropped, so pre is [a,b], and the second withSkipFields
        // replaces the first, leaving {"y"}.
        UnMappingProcessorResult result = new UnMappingProcessorResult.Builder().withPrevious(a).withPrevious(null)
                .withPrevious(b).withFollowing(c).withSkipFields(List.of("x")).withSkipFields(List.of("y")).build();
        assertArrayEquals(new UnMappingNode[] {a, b}, result.getPre());
        // addPre appends to the end; addPost places the following node c first and then a and b.
        // Both return a new result, and the original pre stays [a,b].
        UnMappingProcessorResult added = result.addPre(c).addPost(a, b);
        assertArrayEquals(new UnMappingNode[] {a, b, c}, added.getPre());
        assertArrayEquals(new UnMappingNode[] {c, a, b}, added.getPost());
        assertArrayEquals(new UnMappingNode[] {a, b}, result.getPre());
        // getPre hands out a copy, so writing to it does not change the result.
        result.getPre()[0] = c;
        assertSame(a, result.getPre()[0]);
        // A null varargs array returns the same result instance.
        assertSame(result, result.addPre((UnMappingNode[]) null));
        assertEquals(Set.of("y"), result.skippedFields());
        // On a built result, withSkipFields adds to the existing set instead of replacing it.
        assertEquals(Set.of("y", "z"), result.withSkipFields(List.of("z")).skippedFields());
    }

    @Test
    void unMappingSerializerResultStates() throws Exception {
        ErroredFunction<Object[], JsonElement> func = args -> new JsonNull();
        Exception e = new Exception();
        // With a null function and an error, the result is errored, copy keeps the exception, and
        // valuePos defaults to -1.
        UnMappingSerializerResult errored = new UnMappingSerializerResult.Builder(null).withError(e).build();
        assertTrue(errored.isErrored());
        assertSame(e, errored.copy().getErr());
        assertEquals(-1, errored.getValuePos());
        // A null function without an error yields an invalid result.
        assertTrue(new UnMappingSerializerResult.Builder(null).build().isInvalid());
        assertThrows(NullPointerException.class, () -> UnMappingSerializerResult.errored(null));

        UnMappingSerializerResult result = new UnMappingSerializerResult.Builder(func).withArgNum(2).withValPos(1)
                .withParentArg(0).withSkipFields(List.of("x")).skipAutoFieldUnmapping(true).build();
        // copy carries over every setting: the positions, the skip fields and the auto-unmapping
        // flag.
        UnMappingSerializerResult copy = result.copy();
        assertEquals(List.of(2, 1, 0), List.of(copy.getArgNum(), copy.getValuePos(), copy.getParentArg()));
        assertEquals(List.of("x"), copy.getSkipFields());
        assertTrue(copy.isSkipAutoUnmapping() && !copy.isInvalid() && !copy.isErrored());
        // argNum 0 leaves valuePos at -1.
        assertEquals(-1, new UnMappingSerializerResult.Builder(func).withArgNum(0).build().getValuePos());
        // Setting a value position with no argument count fails only at build.
        assertThrows(UnsupportedOperationException.class,
                () -> new UnMappingSerializerResult.Builder(func).withValPos(1).build());
        // A negative argNum is rejected right away by the setter.
        assertThrows(IllegalArgumentException.class, () -> new UnMappingSerializerResult.Builder(func).withArgNum(-1));
    }
}
