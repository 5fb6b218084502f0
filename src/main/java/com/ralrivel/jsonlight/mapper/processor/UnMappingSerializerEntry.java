/*
 * Carries one value to serialize, its declared type and the object it came from, as the input a
 * serializer provider receives. The type and the value must be non-null, while parent may be null.
 */
package com.ralrivel.jsonlight.mapper.processor;

import java.util.Objects;

public final class UnMappingSerializerEntry<T> {
    private final Class<T> serializingType;
    private final T value;
    private final Object parent;

    public UnMappingSerializerEntry(Class<T> serializingType, T value, Object parent) {
        this.serializingType = Objects.requireNonNull(serializingType);
        this.value = Objects.requireNonNull(value);
        this.parent = parent;
    }

    public Class<T> getSerializingType() {
        return serializingType;
    }

    public T getValue() {
        return value;
    }

    public Object getParent() {
        return parent;
    }

}
