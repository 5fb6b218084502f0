/*
 * Tests the default UnMapperProcessor's registries: it looks up the field processors,
 * post-processors, error handlers, field filters and serializer providers matched for annotated
 * fixture classes, then calls each one directly. The fixtures Item, Single and Missing carry the
 * annotations. The helpers process, handle and serialize build the entry object each handler kind
 * expects and cast the raw registry values to their functional types before applying them. The
 * assertions check both the order in which matches are returned and the status or result each
 * match produces.
 */
package com.ralrivel.jsonlight.mapper.processor;

import static com.ralrivel.jsonlight.mapper.processor.ProcessorStatus.ERROR;
import static com.ralrivel.jsonlight.mapper.processor.ProcessorStatus.IGNORE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonObject;
import com.ralrivel.jsonlight.elements.JsonString;
import com.ralrivel.jsonlight.error.ChildNotFoundException;
import com.ralrivel.jsonlight.error.MethodNotFoundException;
import com.ralrivel.jsonlight.mapper.UnMapperProcessor;
import com.ralrivel.jsonlight.mapper.annotations.JsonDocumentation;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnore;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreAllExceptions;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreCastingError;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreExceptions;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreNoAccess;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreNoChildException;
import com.ralrivel.jsonlight.mapper.annotations.JsonIgnoreNoMethod;
import com.ralrivel.jsonlight.mapper.annotations.JsonNode;
import com.ralrivel.jsonlight.mapper.annotations.JsonRequired;
import com.ralrivel.jsonlight.mapper.annotations.JsonSerializerProvider;
import com.ralrivel.jsonlight.mapper.annotations.JsonSkipSuperclass;
import com.ralrivel.jsonlight.mapper.errors.JsonCastingError;
import com.ralrivel.jsonlight.mapper.errors.JsonMapperAccessError;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class DefaultProcessorsTest {

    /**
     * Every test reads from this one shared default instance.
     */
    static final UnMapperProcessor DEFAULT = UnMapperProcessor.DEFAULT;

    /**
     * Supplies a superclass field, so the skip-superclass filter test can show that inherited is
     * dropped.
     */
    static class Base {
        int inherited;
    }

    /**
     * JsonSkipSuperclass drives hasSkipSuperField and the field filter, and JsonSerializerProvider
     * names the private static method that the provider resolves.
     */
    @JsonSkipSuperclass
    @JsonSerializerProvider("write")
    static class Item extends Base {
        /**
         * process returns the documentation result first (KEEP with a comment pre-node holding "a"
         * and "b") and then the JsonNode result (UPDATE keyed "n").
         */
        @JsonNode("n") @JsonDocumentation({"a", "b"})
        String name = "x";
        /**
         * With a null value this field yields ERROR from JsonRequired, then IGNORE from
         * JsonIgnore.
         */
        @JsonIgnore @JsonRequired
        String required;
        /**
         * Its error handlers are matched in the order JsonNode, JsonIgnoreCastingError,
         * JsonIgnoreExceptions, and optional = true makes the JsonNode handler ignore errors.
         */
        @JsonNode(value = "o", optional = true) @JsonIgnoreCastingError @JsonIgnoreExceptions(IllegalStateException.class)
        String other;
        /**
         * Each of these four annotations is checked against its own exception type in
         * errorHandlers.
         */
        @JsonIgnoreNoAccess @JsonIgnoreNoChildException @JsonIgnoreNoMethod @JsonIgnoreAllExceptions
        String ignoring;

        /**
         * Takes the value and a parent, so the provider reports argNum 2, valuePos 0 and parentArg
         * 1; with parent "P" the builder returns "x" + "P" = "xP".
         */
        private static JsonElement write(Item item, Object parent) {
            return new JsonString(item.name + parent);
        }
    }

    /**
     * Has two static write overloads, and the provider picks the one taking Single (argNum 1,
     * parentArg -1), so the String overload is not used.
     */
    @JsonSerializerProvider("write")
    private static class Single {
        static JsonString write(Single single) {
            return new JsonString("single");
        }

        static JsonString write(String notSingle) {
            return null;
        }
    }

    /**
     * The only method named missing takes three parameters, and the provider reports a
     * MethodNotFoundException whose message mentions "missing".
     */
    @JsonSerializerProvider("missing")
    static class Missing {
        static JsonElement missing(Missing m, Object parent, Object third) {
            return null;
        }
    }

    /**
     * Looks only at Item's own declared fields and throws NoSuchFieldException for any other name.
     */
    static Field field(String name) throws NoSuchFieldException {
        return Item.class.getDeclaredField(name);
    }

    /**
     * Keeps the annotation types in registry order, so tests can assert the matching order as well
     * as the contents.
     */
    static List<Class<?>> keys(List<? extends Map.Entry<Class<? extends Annotation>, ?>> entries) {
        return entries.stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static List<UnMappingProcessorResult> process(String name, Object value, UnMappingNode node) throws NoSuchFieldException {
        Field field = field(name);
        UnMappingProcessorEntry<Object, Item> entry = new UnMappingProcessorEntry<>(name, (Class<Object>) field.getType(),
                value, node, Item.class, new Item(), new JsonObject());
        return DEFAULT.getMatchingFieldProcessors(field).stream()
                .map(e -> ((UnMappingProcessor<Object, Item, Annotation>) e.getValue()).apply(entry, field.getAnnotation(e.getKey())))
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static ProcessorStatus handle(String name, Class<? extends Annotation> type, Exception e) throws NoSuchFieldException {
        for (var entry : DEFAULT.getMatchingErrorHandlers(field(name)))
            if (entry.getKey() == type)
                return ((ErrorHandlerProcessor<?, Annotation, Object>) entry.getValue()).apply(e, field(name).getAnnotation(type), null);
        throw new AssertionError(type);
    }

    @SuppressWarnings("unchecked")
    static UnMappingSerializerResult serialize(Object value) {
        var provider = DEFAULT.getMatchingSerializerProviders(value.getClass()).get(0);
        return ((UnMappingSerializerProvider<Annotation, Object>) provider.getValue()).apply(
                new UnMappingSerializerEntry<>((Class<Object>) value.getClass(), value, "P"), value.getClass().getAnnotation(provider.getKey()));
    }

    @Test
    void fieldProcessors() throws NoSuchFieldException {
        UnMappingNode node = new UnMappingNode(new JsonString("x"), "name");
        List<UnMappingProcessorResult> name = process("name", "x", node);
        assertEquals(List.of(ProcessorStatus.KEEP, ProcessorStatus.UPDATE), name.stream().map(UnMappingProcessorResult::getValue).collect(Collectors.toList()));
        assertArrayEquals(new String[] {"a", "b"}, name.get(0).getPre()[0].getValue().getAsJsonComment().getSplitValue());
        assertFalse(name.get(0).skipFieldAutoUnMapping());
        assertEquals("n", name.get(1).getResultValue().getKey());
        assertEquals(node.getValue(), name.get(1).getResultValue().getValue());
        // With UnMappingNode.EMPTY the JsonNode processor keeps the value instead of updating it.
        assertEquals(ProcessorStatus.KEEP, process("name", "x", UnMappingNode.EMPTY).get(1).getValue());

        List<UnMappingProcessorResult> required = process("required", null, node);
        assertEquals(List.of(ERROR, IGNORE), required.stream().map(UnMappingProcessorResult::getValue).collect(Collectors.toList()));
        // The error names the field, here "required".
        assertInstanceOf(ChildNotFoundException.class, required.get(0).getException());
        assertTrue(required.get(0).getException().getMessage().contains("required"));
        // With a non-null value, JsonRequired keeps instead of erroring.
        assertEquals(ProcessorStatus.KEEP, process("required", "set", node).get(0).getValue());
    }

    @Test
    void postProcessors() throws NoSuchFieldException {
        Field field = field("name");
        // Of name's two annotations, only JsonNode has a post-processor.
        var post = DEFAULT.getMatchingFieldPostProcessors(field);
        assertEquals(List.of(JsonNode.class), keys(post));
        // The entry holds the field, its type, the value, a node at index 1 and two empty lists;
        // the result is UPDATE keyed by the annotation's "n".
        @SuppressWarnings("unchecked")
        UnMappingProcessorResult result = ((UnMappingPostProcessor<Object, Annotation>) post.get(0).getValue()).apply(
                new UnMappingPostProcessorEntry<>(field, Object.class, "x", new UnMappingNode(1, new JsonString("x")),
                        new ArrayList<>(), new ArrayList<>()), field.getAnnotation(JsonNode.class));
        assertEquals(ProcessorStatus.UPDATE, result.getValue());
        assertEquals("n", result.getResultValue().getKey());
    }

    @Test
    void errorHandlers() throws NoSuchFieldException {
        assertEquals(List.of(JsonNode.class, JsonIgnoreCastingError.class, JsonIgnoreExceptions.class),
                keys(DEFAULT.getMatchingErrorHandlers(field("other"))));
        // The JsonNode handler ignores for the optional field other and errors for name, which is
        // not optional.
        assertEquals(List.of(IGNORE, ERROR), List.of(handle("other", JsonNode.class, new Exception()),
                handle("name", JsonNode.class, new Exception())));
        // The casting handler ignores only JsonCastingError and lets any other exception stay an
        // error.
        assertEquals(List.of(IGNORE, ERROR), List.of(handle("other", JsonIgnoreCastingError.class, new JsonCastingError("c")),
                handle("other", JsonIgnoreCastingError.class, new IllegalStateException())));
        // Only the exception class listed in the annotation, IllegalStateException, is ignored.
        assertEquals(List.of(IGNORE, ERROR), List.of(handle("other", JsonIgnoreExceptions.class, new IllegalStateException()),
                handle("other", JsonIgnoreExceptions.class, new IllegalArgumentException())));
        assertEquals(List.of(IGNORE, IGNORE, IGNORE, IGNORE), List.of(
                handle("ignoring", JsonIgnoreNoAccess.class, new JsonMapperAccessError("a")),
                handle("ignoring", JsonIgnoreNoChildException.class, new ChildNotFoundException("c")),
                handle("ignoring", JsonIgnoreNoMethod.class, new MethodNotFoundException("m")),
                handle("ignoring", JsonIgnoreAllExceptions.class, new Exception())));
    }

    @Test
    @SuppressWarnings("unchecked")
    void fieldFiltersAndSkipFlag() {
        assertTrue(DEFAULT.hasSkipSuperField(Item.class));
        // Base has no JsonSkipSuperclass, so no field filter matches it.
        assertFalse(DEFAULT.hasSkipSuperField(Base.class));
        assertEquals(List.of(), DEFAULT.getMatchingFieldFilters(Base.class));
        var filter = DEFAULT.getMatchingFieldFilters(Item.class).get(0);
        // Feeds both Item's and Base's declared fields through the filter: Base's inherited is
        // dropped, and Item's four fields stay in declaration order.
        List<String> kept = Stream.concat(Stream.of(Item.class.getDeclaredFields()), Stream.of(Base.class.getDeclaredFields()))
                .filter(f -> ((FieldFilterProcessor<Item, Annotation>) filter.getValue())
                        .apply(Item.class, f, Item.class.getAnnotation(filter.getKey())))
                .map(Field::getName).collect(Collectors.toList());
        assertEquals(List.of("name", "required", "other", "ignoring"), kept);
    }

    @Test
    void serializerProviders() throws Exception {
        UnMappingSerializerResult item = serialize(new Item());
        assertEquals(List.of(2, 0, 1), List.of(item.getArgNum(), item.getValuePos(), item.getParentArg()));
        // The args array follows the reported positions: the value at index 0 and the parent at
        // index 1.
        assertEquals("xP", item.getBuilder().apply(new Object[] {new Item(), "P"}).getAsString());
        UnMappingSerializerResult single = serialize(new Single());
        // A parentArg of -1 means there is no parent slot, so the args array holds only the value.
        assertEquals(List.of(1, 0, -1), List.of(single.getArgNum(), single.getValuePos(), single.getParentArg()));
        assertEquals("single", single.getBuilder().apply(new Object[] {new Single()}).getAsString());
        UnMappingSerializerResult missing = serialize(new Missing());
        assertInstanceOf(MethodNotFoundException.class, missing.getErr());
        assertTrue(missing.getErr().getMessage().contains("missing"));
    }
}
