/*
 * Wraps plain maps, lists and scalars for lenient navigation: a missing member, a bad index or a
 * wrong shape gives a wrapped null, while put and asString cast and so need a map and a string.
 */
package org.braledex.json;

import java.util.List;
import java.util.Map;

public final class JsonValue {

    private final Object object;

    private JsonValue(Object object) {
        this.object = object;
    }

    public static JsonValue json(Object object) {
        // An existing JsonValue comes back as is, so wrapping never nests.
        return object instanceof JsonValue ? (JsonValue) object : new JsonValue(object);
    }

    public boolean isNull() {
        return object == null;
    }

    public boolean isDefined(String key) {
        // True even where the key maps to null.
        return object instanceof Map<?, ?> map && map.containsKey(key);
    }

    /**
     * The member, or a null value where there is none or this is no map.
     */
    public JsonValue get(String key) {
        return json(object instanceof Map<?, ?> map ? map.get(key) : null);
    }

    public JsonValue get(int index) {
        return json(object instanceof List<?> list && index >= 0 && index < list.size() ? list.get(index) : null);
    }

    @SuppressWarnings("unchecked")
    public JsonValue put(String key, Object value) {
        ((Map<String, Object>) object).put(key, value);
        return this;
    }

    public String asString() {
        return (String) object;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
