import com.ralrivel.jsonlight.elements.JsonElement;
import com.ralrivel.jsonlight.elements.JsonNumber;
import com.ralrivel.jsonlight.elements.JsonString;
import com.ralrivel.jsonlight.mapper.UnMapperProcessor;
import com.ralrivel.jsonlight.mapper.annotations.JsonDocumentation;
import com.ralrivel.jsonlight.mapper.annotations.JsonNode;
import com.ralrivel.jsonlight.mapper.annotations.JsonRequired;
import com.ralrivel.jsonlight.mapper.processor.ProcessorAccumulationBehaviour;
import com.ralrivel.jsonlight.mapper.processor.UnMappingNode;
import com.ralrivel.jsonlight.mapper.processor.UnMappingProcessor;
import com.ralrivel.jsonlight.mapper.processor.UnMappingProcessorEntry;
import com.ralrivel.jsonlight.mapper.processor.UnMappingProcessorResult;
import com.ralrivel.jsonlight.parser.JsonParser;
import com.ralrivel.jsonlight.parser.options.ParseSet;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Parses, prints and extends a json text, then applies the default processors to the fields of a
 * small annotated class.
 */
public class Example {

    static class Book {
        @JsonNode("bookTitle") @JsonDocumentation({"the book's title"})
        String title = "Dune";
        @JsonRequired
        String author = null;
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        JsonElement json = JsonParser.parse("{\"name\": \"JsonLight\", /* the version */ \"version\": 1, \"tags\": [true, null]}");
        System.out.println(json.stringify(ParseSet.compact()));
        System.out.println(json.stringify());

        ProcessorAccumulationBehaviour<JsonElement, Annotation> add = ProcessorAccumulationBehaviour.DEFAULT;
        add.addKeyedValue(json, "year", new JsonNumber(2026));
        System.out.println(json.stringify(ParseSet.compact()));
        System.out.println(add.addValue(new JsonNumber(1), new JsonNumber(3)).stringify());

        Book book = new Book();
        for (Field field : Book.class.getDeclaredFields()) {
            Object value = field.get(book);
            UnMappingNode node = new UnMappingNode(new JsonString(String.valueOf(value)), field.getName());
            UnMappingProcessorEntry<Object, Book> entry = new UnMappingProcessorEntry<>(field.getName(),
                    (Class<Object>) field.getType(), value, node, Book.class, book, json);
            for (var processor : UnMapperProcessor.DEFAULT.getMatchingFieldProcessors(field)) {
                UnMappingProcessorResult result = ((UnMappingProcessor<Object, Book, Annotation>) processor.getValue())
                        .apply(entry, field.getAnnotation(processor.getKey()));
                System.out.println(field.getName() + " @" + processor.getKey().getSimpleName() + ": " + result.getValue()
                        + " " + text(result.getResultValue()) + " pre=" + Arrays.toString(Arrays.stream(result.getPre())
                        .map(Example::text).toArray()) + (result.getException() == null ? "" : " " + result.getException().getMessage()));
            }
        }
    }

    static String text(UnMappingNode node) {
        return node.getValue() == null ? "none" : node.getKey() + "=" + node.getValue().stringify(ParseSet.compact());
    }
}
