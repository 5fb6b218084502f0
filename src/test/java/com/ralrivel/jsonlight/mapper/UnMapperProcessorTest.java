/*
 * Checks how UnMapperProcessor.ProcessorBuilder caches the processor it builds, and how the built
 * processor's lookups choose and sort the entries registered with it. The annotations P, Q and R
 * serve as registration keys, and Annotated carries them on the class and on two fields so each
 * lookup sees a known set of annotations. P's value doubles as a priority through the of
 * factories. keys reduces a lookup's entries to their annotation classes, so which entries match
 * and their order are compared as one list.
 */
package com.ralrivel.jsonlight.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrivel.jsonlight.mapper.processor.ClassSerializationProcessor;
import com.ralrivel.jsonlight.mapper.processor.ErrorHandlerProcessor;
import com.ralrivel.jsonlight.mapper.processor.ProcessorStatus;
import com.ralrivel.jsonlight.mapper.processor.UnMappingClassPostProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingPostProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingPreProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingSerializerProvider;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class UnMapperProcessorTest {

    @Retention(RetentionPolicy.RUNTIME)
    @interface P {
        int value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Q {}

    @Retention(RetentionPolicy.RUNTIME)
    @interface R {}

    /**
     * The class holds P(5) and the field holds P(0), which places P on opposite sides of Q in
     * class and field lookups.
     */
    @P(5) @Q
    static class Annotated {
        @P(0) @Q @R int field;
        @Q int other;
    }

    static List<Class<?>> keys(List<? extends Map.Entry<Class<? extends Annotation>, ?>> entries) {
        return entries.stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /**
     * Gives each serialization processor a fixed answer and a fixed priority, so the last
     * assertion can tell by priority which ones were kept and in what order.
     */
    static ClassSerializationProcessor serialization(int priority, boolean accepts) {
        return new ClassSerializationProcessor() {
            public boolean apply(Class<?> c) {
                return accepts;
            }
            public int priority() {
                return priority;
            }
        };
    }

    @Test
    void buildGivesTheSharedEmptyOrTheSameInstanceUntilARegistration() throws NoSuchFieldException {
        // Two separate empty builders build the very same processor.
        assertSame(UnMapperProcessor.ProcessorBuilder.empty().build(), UnMapperProcessor.ProcessorBuilder.empty().build());
        UnMapperProcessor.ProcessorBuilder builder = UnMapperProcessor.ProcessorBuilder.empty();
        builder.withFieldAnnotationProcessor(Q.class, (e, q) -> null);
        UnMapperProcessor built = builder.build();
        // With no registration in between, building again returns the cached instance.
        assertSame(built, builder.build());
        builder.withFieldAnnotationProcessor(R.class, (e, r) -> null).withSuperClassFieldSkipAnnotation(Q.class);
        // A new registration makes the next build a new processor, while built keeps only what
        // came before it: Q alone and no skip annotation.
        assertNotSame(built, builder.build());
        assertEquals(List.of(Q.class), keys(built.getMatchingFieldProcessors(Annotated.class.getDeclaredField("field"))));
        assertFalse(built.hasSkipSuperField(Annotated.class));
        // The newer build has Q as a skip annotation, and Annotated carries Q on the class.
        assertTrue(builder.build().hasSkipSuperField(Annotated.class));
    }

    @Test
    void lookupsGiveTheElementsEntriesAscendingByPriority() throws NoSuchFieldException {
        Field field = Annotated.class.getDeclaredField("field");
        Field other = Annotated.class.getDeclaredField("other");
        UnMapperProcessor processor = UnMapperProcessor.ProcessorBuilder.empty()
                .withFieldAnnotationProcessor(Q.class, (e, q) -> null)
                .withFieldAnnotationProcessor(P.class, UnMappingProcessor.of((e, p) -> null, P::value))
                .withFieldAnnotationProcessor(R.class, (e, r) -> null)
                .withFieldPreProcessor(Q.class, (v, o, q) -> null)
                .withFieldPreProcessor(P.class, UnMappingPreProcessor.of((v, o, p) -> null, P::value))
                .withFieldPostProcessor(Q.class, (e, q) -> null)
                .withFieldPostProcessor(P.class, UnMappingPostProcessor.of((e, p) -> null, P::value))
                .withClassPostProcessor(P.class, UnMappingClassPostProcessor.of((e, p) -> null, P::value))
                .withClassPostProcessor(Q.class, (e, q) -> null)
                .withSerializerProvider(P.class, UnMappingSerializerProvider.of((e, p) -> null, P::value))
                .withSerializerProvider(Q.class, (e, q) -> null)
                .withFieldAnnotationOrderPriorityProvider(Q.class, q -> 3)
                .withFieldAnnotationOrderPriorityProvider(P.class, P::value)
                .withErrorHandlerProcessor(P.class, ErrorHandlerProcessor.of(Exception.class, (e, p, v) -> ProcessorStatus.IGNORE))
                .withErrorHandlerProcessor(Q.class, new ErrorHandlerProcessor<Exception, Q, Object>() {
                    public ProcessorStatus apply(Exception e, Q q, Object v) {
                        return ProcessorStatus.ERROR;
                    }
                    // Priority 0 places this handler ahead of P's, which keeps the default 1 of
                    // ErrorHandlerProcessor.of.
                    public int priority() {
                        return 0;
                    }
                })
                .withAccumulationBehaviour(Q.class, c -> true)
                .withAccumulationBehaviour(P.class, c -> true)
                .withFieldFilter(R.class, (c, f, r) -> true)
                .withFieldFilter(P.class, (c, f, p) -> true)
                .withClassSerializationProcessor(serialization(2, true))
                .withClassSerializationProcessor(serialization(0, false))
                .withClassSerializationProcessor(serialization(1, true))
                .build();
        // P, with the field's P(0) as its priority, sorts first, and Q comes before R as in
        // registration.
        assertEquals(List.of(P.class, Q.class, R.class), keys(processor.getMatchingFieldProcessors(field)));
        assertEquals(List.of(Q.class), keys(processor.getMatchingFieldProcessors(other)));
        assertEquals(List.of(P.class, Q.class), keys(processor.getMatchingPreProcessors(field)));
        // On the class P reads 5, so P now sorts after Q, the reverse of the field lookups.
        assertEquals(List.of(Q.class, P.class), keys(processor.getMatchingPreProcessors(Annotated.class)));
        assertEquals(List.of(P.class, Q.class), keys(processor.getMatchingFieldPostProcessors(field)));
        assertEquals(List.of(Q.class, P.class), keys(processor.getMatchingClassPostProcessors(Annotated.class)));
        assertEquals(List.of(Q.class, P.class), keys(processor.getMatchingSerializerProviders(Annotated.class)));
        // P comes first here even though Q was registered first, and other, carrying only Q, gets
        // only Q.
        assertEquals(List.of(P.class, Q.class), keys(processor.getMatchingFieldOrderProviders(field)));
        assertEquals(List.of(Q.class), keys(processor.getMatchingFieldOrderProviders(other)));
        assertEquals(List.of(Q.class, P.class), keys(processor.getMatchingErrorHandlers(field)));
        // Both behaviours were registered Q first, and Q stays first.
        assertEquals(List.of(Q.class, P.class), keys(processor.getMatchingAccumulationBehaviours(field)));
        // Filters are matched on the class: Annotated carries P and Q, but Q has no filter and R
        // sits only on the field, so just P matches, while Object carries none.
        assertEquals(List.of(P.class), keys(processor.getMatchingFieldFilters(Annotated.class)));
        assertEquals(List.of(), keys(processor.getMatchingFieldFilters(Object.class)));
        // The processor with priority 0 answers false for Object and is left out, and the two
        // accepting ones come back ascending, 1 then 2.
        assertEquals(List.of(1, 2), processor.getMatchingClassSerializationProcessors(Object.class).stream()
                .map(ClassSerializationProcessor::priority).collect(Collectors.toList()));
    }
}
