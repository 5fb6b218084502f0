package com.ralrivel.jsonlight.mapper;

import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.error.ChildNotFoundException;
import com.ralrivel.jsonlight.error.MethodNotFoundException;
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
import com.ralrivel.jsonlight.mapper.processor.ClassFieldOrderPriorityProvider;
import com.ralrivel.jsonlight.mapper.processor.ClassSerializationProcessor;
import com.ralrivel.jsonlight.mapper.processor.DefaultProcessors;
import com.ralrivel.jsonlight.mapper.processor.ErrorHandlerProcessor;
import com.ralrivel.jsonlight.mapper.processor.FieldFilterProcessor;
import com.ralrivel.jsonlight.mapper.processor.ProcessorAccumulationBehaviour;
import com.ralrivel.jsonlight.mapper.processor.UnMappingClassPostProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingPostProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingPreProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingSerializerProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds the registered un-mapping processors, looked up by annotation.
 */
public class UnMapperProcessor implements Processor<Object> {

  /**
   * Built while the class initializes, before EMPTY below is assigned. This works only because the
   * default builder registers processors, so build() never reaches its EMPTY branch here.
   */
  public static final UnMapperProcessor DEFAULT = ProcessorBuilder.withDefaults().build();
  /**
   * Shared result for every builder that registered nothing. It holds empty collections and a mod
   * of 0.
   */
  private static final UnMapperProcessor EMPTY = new UnMapperProcessor();

  private final Map<Class<? extends Annotation>, ErrorHandlerProcessor<?, ?, Object>> errorHandlerMap;
  private final List<ClassSerializationProcessor> classSerializationProcessorList;
  private final Map<Class<? extends Annotation>, UnMappingPreProcessor<?, ?>> preProcessorMap;
  private final Map<Class<? extends Annotation>, UnMappingSerializerProvider<?, ?>> serializerProviderMap;
  private final Set<Class<? extends Annotation>> skipSuperFieldSet;
  private final Map<Class<? extends Annotation>, ClassFieldOrderPriorityProvider<?>> fieldOrderProviderMap;
  private final Map<Class<? extends Annotation>, UnMappingProcessor<?, ?, ?>> fieldProcessorMap;
  private final Map<Class<? extends Annotation>, UnMappingPostProcessor<?, ?>> fieldPostProcessorMap;
  private final Map<Class<? extends Annotation>, UnMappingClassPostProcessor<?, ?>> classPostProcessorMap;
  private final Map<Class<? extends Annotation>, ProcessorAccumulationBehaviour<?, ?>> accumulationBehaviourMap;
  private final Map<Class<? extends Annotation>, FieldFilterProcessor<?, ?>> fieldFilterProcessorMap;

  /**
   * Registration count copied from the builder at construction. build() compares it with the
   * builder's count to decide whether this instance is still current.
   */
  private final transient int mod;

  private UnMapperProcessor(Map<Class<? extends Annotation>, ErrorHandlerProcessor<?, ?, Object>> errorHandlerMap,
      Set<ClassSerializationProcessor> classSerializationProcessorSet,
      Map<Class<? extends Annotation>, UnMappingPreProcessor<?, ?>> preProcessorMap,
      Map<Class<? extends Annotation>, UnMappingSerializerProvider<?, ?>> serializerProviderMap,
      Set<Class<? extends Annotation>> skipSuperFieldSet,
      Map<Class<? extends Annotation>, ClassFieldOrderPriorityProvider<?>> fieldOrderProviderMap,
      Map<Class<? extends Annotation>, UnMappingProcessor<?, ?, ?>> fieldProcessorMap,
      Map<Class<? extends Annotation>, UnMappingPostProcessor<?, ?>> fieldPostProcessorMap,
      Map<Class<? extends Annotation>, UnMappingClassPostProcessor<?, ?>> classPostProcessorMap,
      Map<Class<? extends Annotation>, ProcessorAccumulationBehaviour<?, ?>> accumulationBehaviourMap,
      Map<Class<? extends Annotation>, FieldFilterProcessor<?, ?>> fieldFilterProcessorMap, int mod) {
    // The maps and sets are copied in registration order, so registrations made on the builder
    // after build() do not show through here.
    this.errorHandlerMap = Collections.unmodifiableMap(new LinkedHashMap<>(errorHandlerMap));
    // Like the maps, this list is a snapshot, sorted now, ascending by priority. Equal priorities
    // come out in the source set's iteration order, which a HashSet does not fix.
    this.classSerializationProcessorList = Collections.unmodifiableList(classSerializationProcessorSet.stream()
        .sorted(Comparator.comparingInt(ClassSerializationProcessor::priority))
        .collect(Collectors.toList()));
    this.preProcessorMap = Collections.unmodifiableMap(new LinkedHashMap<>(preProcessorMap));
    this.serializerProviderMap = Collections.unmodifiableMap(new LinkedHashMap<>(serializerProviderMap));
    this.skipSuperFieldSet = Collections.unmodifiableSet(new LinkedHashSet<>(skipSuperFieldSet));
    this.fieldOrderProviderMap = Collections.unmodifiableMap(new LinkedHashMap<>(fieldOrderProviderMap));
    this.fieldProcessorMap = Collections.unmodifiableMap(new LinkedHashMap<>(fieldProcessorMap));
    this.fieldPostProcessorMap = Collections.unmodifiableMap(new LinkedHashMap<>(fieldPostProcessorMap));
    this.classPostProcessorMap = Collections.unmodifiableMap(new LinkedHashMap<>(classPostProcessorMap));
    this.accumulationBehaviourMap = Collections.unmodifiableMap(new LinkedHashMap<>(accumulationBehaviourMap));
    this.fieldFilterProcessorMap = Collections.unmodifiableMap(new LinkedHashMap<>(fieldFilterProcessorMap));
    this.mod = mod;
  }

  /**
   * Only used to create EMPTY. Every collection is empty and mod is 0.
   */
  private UnMapperProcessor() {
    this(new HashMap<>(), new HashSet<>(), new HashMap<>(), new HashMap<>(), new HashSet<>(),
        new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>(), 0);
  }

  /**
   * Gets all matching error handlers for the given annotated element.
   *
   * @param annotatedElement the element in question
   * @return a List
   */
  @Override
  public List<Map.Entry<Class<? extends Annotation>, ErrorHandlerProcessor<?, ?, Object>>> getMatchingErrorHandlers(
      AnnotatedElement annotatedElement) {
    // Fails with NullPointerException at entry rather than later inside the stream lambda.
    Objects.requireNonNull(annotatedElement);
    // Handlers are ordered by their own priority alone, not by the annotation instance. Ties keep
    // registration order because the builder map is a LinkedHashMap and stream sorting is stable.
    return this.errorHandlerMap.entrySet().stream()
        .filter(e -> annotatedElement.isAnnotationPresent(e.getKey()))
        .sorted(Comparator.comparingInt(e -> e.getValue().priority()))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching {@link ClassSerializationProcessor} for the given class.
   *
   * @param clazz the class to test
   * @return all matching processors
   */
  public List<ClassSerializationProcessor> getMatchingClassSerializationProcessors(Class<?> clazz) {
    Objects.requireNonNull(clazz);
    // The list was already sorted at construction, so filtering keeps ascending priority. An empty
    // list means no processor accepted the class.
    return this.classSerializationProcessorList
        .stream()
        .filter(p -> p.apply(clazz))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching field pre processors for the given field.
   *
   * @param annotatedElement the field in question
   * @return a List
   */
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, UnMappingPreProcessor<?, ?>>> getMatchingPreProcessors(
      AnnotatedElement annotatedElement) {
    Objects.requireNonNull(annotatedElement);
    // Priority is asked with the actual annotation found on the element, so one processor can rank
    // differently depending on that annotation's attribute values. Lower values come first, and
    // equal values keep registration order.
    return this.preProcessorMap.entrySet().stream()
        .filter(e -> annotatedElement.isAnnotationPresent(e.getKey()))
        .sorted(Comparator
            .comparingInt(e -> ((UnMappingPreProcessor<?, Annotation>) e.getValue())
                .priority(annotatedElement.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching serializers for the given class.
   *
   * @param clazz the class in question
   * @return all matching serializers
   */
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, UnMappingSerializerProvider<?, ?>>> getMatchingSerializerProviders(
      Class<?> clazz) {
    Objects.requireNonNull(clazz);
    // Class.isAnnotationPresent also sees annotations inherited from a superclass when the
    // annotation type is marked @Inherited.
    return this.serializerProviderMap.entrySet().stream()
        .filter(e -> clazz.isAnnotationPresent(e.getKey()))
        .sorted(Comparator
            .comparingInt(e -> ((UnMappingSerializerProvider<Annotation, ?>) e.getValue())
                .priority(clazz.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Checks if any of the required annotations which allow super field bypass are there.
   *
   * @param clazz the class to test
   * @return true when one of the annotation is there
   */
  @Override
  public boolean hasSkipSuperField(Class<?> clazz) {
    Objects.requireNonNull(clazz);
    // True as soon as one registered annotation is on the class. With nothing registered this is
    // always false.
    return this.skipSuperFieldSet.stream()
        .anyMatch(clazz::isAnnotationPresent);
  }

  /**
   * Get all matching field order priority providers for the given field.
   *
   * @param field the field in question
   * @return all matching providers
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, ClassFieldOrderPriorityProvider<?>>> getMatchingFieldOrderProviders(
      Field field) {
    Objects.requireNonNull(field);
    return this.fieldOrderProviderMap.entrySet().stream()
        .filter(e -> field.isAnnotationPresent(e.getKey()))
        .sorted(Comparator.comparingInt(e -> ((ClassFieldOrderPriorityProvider<Annotation>) e.getValue())
            .providerPriority(field.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching field processors for the given field.
   *
   * @param field the field in question
   * @return a List
   */
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, UnMappingProcessor<?, ?, ?>>> getMatchingFieldProcessors(Field field) {
    Objects.requireNonNull(field);
    // Same ordering rule as the other lookups: ascending priority taken from the field's own
    // annotation, with ties in registration order. Each call returns a new list, empty when
    // nothing matches.
    return this.fieldProcessorMap.entrySet().stream()
        .filter(e -> field.isAnnotationPresent(e.getKey()))
        .sorted(Comparator.comparingInt(e -> ((UnMappingProcessor<?, ?, Annotation>) e.getValue())
            .priority(field.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching field post processors for the given field.
   *
   * @param field the field in question
   * @return a List
   */
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, UnMappingPostProcessor<?, ?>>> getMatchingFieldPostProcessors(
      Field field) {
    Objects.requireNonNull(field);
    return this.fieldPostProcessorMap.entrySet().stream()
        .filter(e -> field.isAnnotationPresent(e.getKey()))
        .sorted(Comparator.comparingInt(e -> ((UnMappingPostProcessor<?, Annotation>) e.getValue())
            .priority(field.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching class post processors for the given class.
   *
   * @param clazz the class in question
   * @return a List
   */
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, UnMappingClassPostProcessor<?, ?>>> getMatchingClassPostProcessors(
      Class<?> clazz) {
    Objects.requireNonNull(clazz);
    // Only annotations on the class itself, or inherited ones, are considered here, never those on
    // its fields.
    return this.classPostProcessorMap.entrySet().stream()
        .filter(e -> clazz.isAnnotationPresent(e.getKey()))
        .sorted(Comparator.comparingInt(e -> ((UnMappingClassPostProcessor<?, Annotation>) e.getValue())
            .priority(clazz.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Gets all the matching accumulation behaviours for the given annotated element.
   *
   * @param annotatedElement the element getting processed
   * @return all matching {@link ProcessorAccumulationBehaviour}
   */
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, ProcessorAccumulationBehaviour<?, ?>>> getMatchingAccumulationBehaviours(
      AnnotatedElement annotatedElement) {
    Objects.requireNonNull(annotatedElement);
    return this.accumulationBehaviourMap.entrySet().stream()
        .filter(e -> annotatedElement.isAnnotationPresent(e.getKey()))
        .sorted(Comparator
            .comparingInt(e -> ((ProcessorAccumulationBehaviour<?, Annotation>) e.getValue())
                .priority(annotatedElement.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Get all matching field filters for the given class.
   *
   * @param clazz the class object
   * @return a List of {@link FieldFilterProcessor}
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<Map.Entry<Class<? extends Annotation>, FieldFilterProcessor<?, ?>>> getMatchingFieldFilters(Class<?> clazz) {
    Objects.requireNonNull(clazz);
    // Filters are chosen by annotations on the class, not on its fields.
    return this.fieldFilterProcessorMap.entrySet().stream()
        .filter(e -> clazz.isAnnotationPresent(e.getKey()))
        .sorted(Comparator.comparingInt(
            e -> ((FieldFilterProcessor<?, Annotation>) e.getValue()).priority(clazz.getAnnotation(e.getKey()))))
        .collect(Collectors.toList());
  }

  /**
   * Builder for {@link UnMapperProcessor}.
   *
   * <p>
   * {@link #build()} creates the immutable UnMapperProcessor, or UnMapperProcessor{@code #EMPTY} when no processors
   * are registered.
   * </p>
   */
  public static class ProcessorBuilder {

    /**
     * Last built instance, reused by build() as long as no registration has happened since.
     */
    private UnMapperProcessor result = null;
    /**
     * Counts calls to the with* methods, not distinct entries. Registering the same annotation
     * twice replaces the map entry but still adds 1, which is enough to force a rebuild.
     */
    private transient int mod;

    private final Map<Class<? extends Annotation>, ErrorHandlerProcessor<?, ?, Object>> errorHandlerMap;
    private final Set<ClassSerializationProcessor> classSerializationProcessorSet;
    private final Map<Class<? extends Annotation>, UnMappingPreProcessor<?, ?>> preProcessorMap;
    private final Map<Class<? extends Annotation>, UnMappingSerializerProvider<?, ?>> serializerProviderMap;
    private final Set<Class<? extends Annotation>> skipSuperFieldSet;
    private final Map<Class<? extends Annotation>, ClassFieldOrderPriorityProvider<?>> fieldOrderProviderMap;
    private final Map<Class<? extends Annotation>, UnMappingProcessor<?, ?, ?>> fieldProcessorMap;
    private final Map<Class<? extends Annotation>, UnMappingPostProcessor<?, ?>> fieldPostProcessorMap;
    private final Map<Class<? extends Annotation>, UnMappingClassPostProcessor<?, ?>> classPostProcessorMap;
    private final Map<Class<? extends Annotation>, ProcessorAccumulationBehaviour<?, ?>> accumulationBehaviourMap;
    private final Map<Class<? extends Annotation>, FieldFilterProcessor<?, ?>> fieldFilterProcessorMap;

    private ProcessorBuilder() {
      // Linked maps keep registration order, and that order decides ties between equal priorities.
      // Re-registering an annotation replaces its processor but keeps its original position.
      this.errorHandlerMap = new LinkedHashMap<>();
      // A plain set: adding an equal processor twice keeps one copy, and the order among equal
      // priorities is not fixed.
      this.classSerializationProcessorSet = new HashSet<>();
      this.preProcessorMap = new LinkedHashMap<>();
      this.serializerProviderMap = new LinkedHashMap<>();
      this.skipSuperFieldSet = new LinkedHashSet<>();
      this.fieldOrderProviderMap = new LinkedHashMap<>();
      this.fieldProcessorMap = new LinkedHashMap<>();
      this.fieldPostProcessorMap = new LinkedHashMap<>();
      this.classPostProcessorMap = new LinkedHashMap<>();
      this.accumulationBehaviourMap = new LinkedHashMap<>();
      this.fieldFilterProcessorMap = new LinkedHashMap<>();
    }

    /**
     * Create an empty UnMapper Processor builder.
     *
     * @return a new builder
     */
    public static ProcessorBuilder empty() {
      return new ProcessorBuilder();
    }

    /**
     * Create an UnMapper Processor builder with all default values.
     *
     * @return a new builder
     */
    public static ProcessorBuilder withDefaults() {
      ProcessorBuilder builder = new ProcessorBuilder();

      builder.withSerializerProvider(JsonSerializerProvider.class, DefaultProcessors::jsonUnMapperSerializerProvider);
      builder.withFieldAnnotationProcessor(JsonDocumentation.class, DefaultProcessors::jsonDocumentationUnMapperProcessor);
      builder.withFieldAnnotationProcessor(JsonIgnore.class, DefaultProcessors::jsonIgnoreUnMapperProcessor);
      // Wrapped so this processor reports a constant priority of 0 whatever the annotation's
      // values.
      builder.withFieldAnnotationProcessor(JsonRequired.class, UnMappingProcessor.of(DefaultProcessors::jsonRequiredUnMapperProcessor, a -> 0));
      builder.withFieldAnnotationProcessor(JsonNode.class, DefaultProcessors::jsonNodeUnMapperProcessor);
      builder.withFieldPostProcessor(JsonNode.class, DefaultProcessors::jsonNodeUnMapperPostProcessor);

      // JsonNode, JsonIgnoreExceptions and JsonIgnoreAllExceptions all handle the base Exception
      // type. The other handlers each target one specific error class.
      builder.withErrorHandlerProcessor(JsonNode.class, ErrorHandlerProcessor.of(Exception.class, DefaultProcessors::jsonNodeExceptionHandler));
      builder.withErrorHandlerProcessor(JsonIgnoreCastingError.class, ErrorHandlerProcessor.of(JsonCastingError.class, DefaultProcessors::jsonIgnoreCastingExceptionHandler));
      builder.withErrorHandlerProcessor(JsonIgnoreNoAccess.class, ErrorHandlerProcessor.of(JsonMapperAccessError.class, DefaultProcessors::jsonIgnoreNoAccessExceptionHandler));
      builder.withErrorHandlerProcessor(JsonIgnoreNoChildException.class, ErrorHandlerProcessor.of(ChildNotFoundException.class, DefaultProcessors::jsonIgnoreNoChildExceptionHandler));
      builder.withErrorHandlerProcessor(JsonIgnoreNoMethod.class, ErrorHandlerProcessor.of(MethodNotFoundException.class, DefaultProcessors::jsonIgnoreNoMethodExceptionHandler));
      builder.withErrorHandlerProcessor(JsonIgnoreExceptions.class, ErrorHandlerProcessor.of(Exception.class, DefaultProcessors::jsonIgnoreExceptionUnMappingHandler));
      builder.withErrorHandlerProcessor(JsonIgnoreAllExceptions.class, ErrorHandlerProcessor.of(Exception.class, DefaultProcessors::jsonIgnoreAllExceptionsHandler));

      // JsonSkipSuperclass is registered both as a marker for hasSkipSuperField and, below, as a
      // class field filter.
      builder.withSuperClassFieldSkipAnnotation(JsonSkipSuperclass.class);
      builder.withFieldFilter(JsonSkipSuperclass.class, DefaultProcessors::jsonSkipSuperclassProcessor);

      return builder;
    }

    /**
     * Registers a new field order priority provider.
     *
     * @param annotationClass       the annotation to evaluate
     * @param orderPriorityProvider the field order priority provider
     * @param <T>                   the targeted annotation
     * @return the builder
     */
    public <T extends Annotation> ProcessorBuilder withFieldAnnotationOrderPriorityProvider(
        Class<T> annotationClass, ClassFieldOrderPriorityProvider<T> orderPriorityProvider) {
      Objects.requireNonNull(orderPriorityProvider);
      // put replaces any provider already registered for this annotation, and the counter still
      // grows.
      this.fieldOrderProviderMap.put(annotationClass, orderPriorityProvider);
      this.mod++;
      return this;
    }

    /**
     * Register a new error handler.
     *
     * @param annotationClass the annotation to evaluate
     * @param handler         the error handler
     * @param <T>             the type of the exception
     * @param <U>             the targeted annotation
     * @param <V>             the handler's value type
     * @return the builder
     */
    public <T extends Exception, U extends Annotation, V> ProcessorBuilder withErrorHandlerProcessor(
        Class<U> annotationClass, ErrorHandlerProcessor<T, U, V> handler) {
      Objects.requireNonNull(handler);
      // A later call for the same annotation overwrites this handler. Only one handler per
      // annotation is kept.
      this.errorHandlerMap.put(annotationClass, (ErrorHandlerProcessor<?, ?, Object>) handler);
      this.mod++;
      return this;
    }

    public ProcessorBuilder withClassSerializationProcessor(ClassSerializationProcessor serializationProcessor) {
      Objects.requireNonNull(serializationProcessor);

      // Counted even when an equal processor was already present and the set does not change.
      this.classSerializationProcessorSet.add(serializationProcessor);
      this.mod++;
      return this;
    }

    /**
     * Register an annotation to not get super class fields.
     *
     * @param annotationClass the annotation to evaluate
     * @param <T>             the targeted annotation
     * @return the builder
     */
    public <T extends Annotation> ProcessorBuilder withSuperClassFieldSkipAnnotation(Class<T> annotationClass) {
      Objects.requireNonNull(annotationClass);
      this.skipSuperFieldSet.add(annotationClass);
      this.mod++;
      return this;
    }

    /**
     * Register a new serializer processor.
     *
     * @param annotationClass    the annotation to evaluate
     * @param serializerProvider the serializer provider
     * @param <T>                the targeted annotation
     * @param <U>                the output type
     * @return the builder
     */
    public <T extends Annotation, U> ProcessorBuilder withSerializerProvider(Class<T> annotationClass,
        UnMappingSerializerProvider<T, U> serializerProvider) {
      Objects.requireNonNull(serializerProvider);
      this.serializerProviderMap.put(annotationClass, serializerProvider);
      this.mod++;
      return this;
    }

    /**
     * Register a new field pre processor.
     *
     * @param annotationClass the annotation to evaluate
     * @param preProcessor    the pre processor
     * @param <T>             the field type
     * @param <U>             the targeted annotation
     * @return the builder
     */
    public <T, U extends Annotation> ProcessorBuilder withFieldPreProcessor(Class<U> annotationClass,
        UnMappingPreProcessor<T, U> preProcessor) {
      Objects.requireNonNull(preProcessor);
      this.preProcessorMap.put(annotationClass, preProcessor);
      this.mod++;
      return this;
    }

    /**
     * Register a new field processor.
     *
     * @param annotationClass the annotation to evaluate
     * @param processor       the field processor
     * @param <T>             the field type
     * @param <U>             the output type
     * @param <V>             the targeted annotation
     * @return the builder
     */
    public <T, U, V extends Annotation> ProcessorBuilder withFieldAnnotationProcessor(Class<V> annotationClass,
        UnMappingProcessor<T, U, V> processor) {
      Objects.requireNonNull(processor);
      this.fieldProcessorMap.put(annotationClass, processor);
      this.mod++;
      return this;
    }

    /**
     * Register a new field post processor.
     *
     * @param annotationClass the annotation to evaluate
     * @param postProcessor   the post processor
     * @param <T>             the output node type
     * @param <U>             the targeted annotation
     * @return the builder
     */
    public <T, U extends Annotation> ProcessorBuilder withFieldPostProcessor(Class<U> annotationClass,
        UnMappingPostProcessor<T, U> postProcessor) {
      Objects.requireNonNull(postProcessor);
      this.fieldPostProcessorMap.put(annotationClass, postProcessor);
      this.mod++;
      return this;
    }

    /**
     * Register a new class post processor.
     *
     * @param annotationClass the annotation to evaluate
     * @param classPostProcessor   the post processor
     * @param <T>             the output node type
     * @param <U>             the targeted annotation
     * @return the builder
     */
    public <T, U extends Annotation> ProcessorBuilder withClassPostProcessor(Class<U> annotationClass,
        UnMappingClassPostProcessor<T, U> classPostProcessor) {
      Objects.requireNonNull(classPostProcessor);
      this.classPostProcessorMap.put(annotationClass, classPostProcessor);
      this.mod++;
      return this;
    }

    /**
     * Adds a new accumulation behaviour.
     *
     * @param annotationClass      the annotation to evaluate
     * @param accumulationBehaviour the behaviour
     * @param <T>                  the final node type
     * @param <U>                  the targeted annotation
     * @return the builder
     */
    public <T extends JsonElement, U extends Annotation> ProcessorBuilder withAccumulationBehaviour(
        Class<U> annotationClass, ProcessorAccumulationBehaviour<T, U> accumulationBehaviour) {
      Objects.requireNonNull(accumulationBehaviour);
      this.accumulationBehaviourMap.put(annotationClass, accumulationBehaviour);
      this.mod++;
      return this;
    }

    /**
     * Registers a new field filter for the given annotation.
     *
     * @param annotationClass     the annotation to evaluate
     * @param fieldFilterProcessor the field predicate
     * @param <T>                 the class type
     * @param <U>                 the targeted annotation
     * @return the builder
     */
    public <T, U extends Annotation> ProcessorBuilder withFieldFilter(
        Class<U> annotationClass, FieldFilterProcessor<T, U> fieldFilterProcessor) {
      Objects.requireNonNull(annotationClass);
      this.fieldFilterProcessorMap.put(annotationClass, fieldFilterProcessor);
      this.mod++;
      return this;
    }

    /**
     * Creates the mapper processor.
     *
     * @return the built object
     */
    public UnMapperProcessor build() {
      // Nothing was ever registered, so the shared EMPTY is returned instead of a new instance.
      if (this.mod == 0) {
        return UnMapperProcessor.EMPTY;
      }
      // Rebuild only when a registration happened since the last build. For example, two
      // registrations give mod 2 and two build() calls return one object; a third registration
      // (mod 3) makes the next build() create a new one.
      if (this.result == null || this.mod != this.result.mod) {
        // Hands over the builder's own collections. The constructor copies them, so later
        // registrations leave this result unchanged.
        this.result = new UnMapperProcessor(errorHandlerMap, classSerializationProcessorSet, preProcessorMap,
            serializerProviderMap, skipSuperFieldSet, fieldOrderProviderMap, fieldProcessorMap,
            fieldPostProcessorMap, classPostProcessorMap, accumulationBehaviourMap,
            fieldFilterProcessorMap, this.mod);
      }
      return this.result;
    }
  }
}
