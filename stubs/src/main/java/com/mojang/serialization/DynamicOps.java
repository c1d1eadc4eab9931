// Stand-in for DataFixerUpper's format adapter (com.mojang.serialization.DynamicOps): how codecs build and read one data format.
package com.mojang.serialization;

import java.util.*;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createString(String v);
    T createNumeric(Number v);
    T createList(Stream<T> values);
    T createMap(Map<String, T> entries);
    DataResult<String> getStringValue(T in);
    DataResult<Number> getNumberValue(T in);
    DataResult<Stream<T>> getStream(T in);
    DataResult<Map<String, T>> getMapValues(T in);

    default T createBoolean(boolean v) { return createNumeric((byte) (v ? 1 : 0)); }
    default DataResult<Boolean> getBooleanValue(T in) { return getNumberValue(in).map(n -> n.byteValue() != 0); }

    /**
     * Converts by probing map, then list, string, number and finally boolean; DataFixerUpper
     * leaves convertTo abstract, for each format to implement itself.
     */
    @SuppressWarnings("unchecked")
    default <U> U convertTo(DynamicOps<U> out, T in) {
        if (out == this) return (U) in;
        if (in == null || in.equals(empty())) return out.empty();
        Optional<Map<String, T>> map = getMapValues(in).result();
        if (map.isPresent()) {
            Map<String, U> converted = new LinkedHashMap<>();
            map.get().forEach((k, v) -> converted.put(k, convertTo(out, v)));
            return out.createMap(converted);
        }
        Optional<Stream<T>> list = getStream(in).result();
        if (list.isPresent()) return out.createList(list.get().map(e -> convertTo(out, e)));
        Optional<String> string = getStringValue(in).result();
        if (string.isPresent()) return out.createString(string.get());
        Optional<Number> number = getNumberValue(in).result();
        return number.isPresent() ? out.createNumeric(number.get()) : out.createBoolean(getBooleanValue(in).getOrThrow());
    }
}
