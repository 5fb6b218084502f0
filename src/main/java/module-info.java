/**
 * Declares the JsonLight module and exports ten packages, covering elements, errors, mapping,
 * parsing, parse options and utilities, making their public types usable from other modules.
 */
module JsonLight {
    exports com.ralrivel.jsonlight.elements;
    exports com.ralrivel.jsonlight.error;
    exports com.ralrivel.jsonlight.mapper;
    exports com.ralrivel.jsonlight.mapper.annotations;
    exports com.ralrivel.jsonlight.mapper.errors;
    exports com.ralrivel.jsonlight.mapper.processor;
    exports com.ralrivel.jsonlight.parser;
    exports com.ralrivel.jsonlight.parser.options;
    exports com.ralrivel.jsonlight.util;
}
