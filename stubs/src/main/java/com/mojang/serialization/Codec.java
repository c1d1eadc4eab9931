// Stand-in for DataFixerUpper's codec (com.mojang.serialization.Codec): reads and writes one value through any DynamicOps.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

/**
 * DataFixerUpper's Codec extends Encoder and Decoder, with decode returning the value paired with
 * the remaining input; this stub has only parse and encodeStart.
 */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T in);
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<String> parse(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean v) { return DataResult.success(ops.createBoolean(v)); }
    };
    Codec<Integer> INT = Codecs.number(Number::intValue);
    Codec<Long> LONG = Codecs.number(Number::longValue);
    Codec<Float> FLOAT = Codecs.number(Number::floatValue);

    static Codec<Integer> intRange(int min, int max) { return Codecs.range(INT, min, max); }
    static Codec<Float> floatRange(float min, float max) { return Codecs.range(FLOAT, min, max); }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(entries -> {
                    // The first bad key or value ends the parse with no partial result, whereas
                    // DataFixerUpper keeps the entries that decoded beside the error.
                    DataResult<Map<K, V>> acc = DataResult.success(new LinkedHashMap<>());
                    for (Map.Entry<String, T> e : entries.entrySet())
                        acc = acc.flatMap(m -> keys.parse(ops, ops.createString(e.getKey()))
                                .flatMap(k -> values.parse(ops, e.getValue()).map(x -> { m.put(k, x); return m; })));
                    return acc.map(Collections::unmodifiableMap);
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> v) {
                DataResult<Map<String, T>> acc = DataResult.success(new LinkedHashMap<>());
                // Keys must encode to strings here, because each encoded key is read back as a
                // Java String; DataFixerUpper keeps encoded keys as they are.
                for (Map.Entry<K, V> e : v.entrySet())
                    acc = acc.flatMap(m -> keys.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue)
                            .flatMap(k -> values.encodeStart(ops, e.getValue()).map(x -> { m.put(k, x); return m; })));
                return acc.map(ops::createMap);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return new Codec<>() {
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return Codec.this.parse(ops, in).flatMap(to); }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S v) {
                return DataResult.success(v).<A>flatMap(from).flatMap(a -> Codec.this.encodeStart(ops, a));
            }
        };
    }

    default Codec<List<A>> listOf() {
        return new Codec<>() {
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(elements -> {
                    // As with the map codec above, the first bad element ends the parse with no
                    // partial list.
                    DataResult<List<A>> acc = DataResult.success(new ArrayList<>());
                    for (T e : (Iterable<T>) elements::iterator) acc = acc.flatMap(l -> Codec.this.parse(ops, e).map(a -> { l.add(a); return l; }));
                    return acc.map(Collections::unmodifiableList);
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> v) {
                DataResult<List<T>> acc = DataResult.success(new ArrayList<>());
                for (A a : v) acc = acc.flatMap(l -> Codec.this.encodeStart(ops, a).map(t -> { l.add(t); return l; }));
                return acc.map(l -> ops.createList(l.stream()));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(o -> o.isPresent() ? DataResult.success(o.get()) : DataResult.error(() -> "No key " + name), a -> DataResult.success(Optional.of(a)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> in) {
                T v = in.get(name);
                return v == null ? DataResult.success(Optional.empty()) : Codec.this.parse(ops, v).map(Optional::of);
            }
            public <T> DataResult<Map<String, T>> encode(Optional<A> v, DynamicOps<T> ops, Map<String, T> out) {
                return v.isEmpty() ? DataResult.success(out) : Codec.this.encodeStart(ops, v.get()).map(t -> { out.put(name, t); return out; });
            }
        };
    }

    // A value equal to the default is left out when encoding.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    // Reads the key under typeKey with this codec, then the rest of the same map with the codec chosen for that key.
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return new Codec<>() {
            public <T> DataResult<E> parse(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(m -> Codec.this.fieldOf(typeKey).decode(ops, m).flatMap(k -> codec.apply(k).decode(ops, m)));
            }
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E v) {
                A key = type.apply(v);
                MapCodec<E> chosen = (MapCodec<E>) codec.apply(key);
                return Codec.this.fieldOf(typeKey).encode(key, ops, new LinkedHashMap<>()).flatMap(m -> chosen.encode(v, ops, m)).map(ops::createMap);
            }
        };
    }
}

final class Codecs {
    static <A extends Number> Codec<A> number(Function<Number, A> convert) {
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(convert); }
            // DataFixerUpper writes each number type with its own method, such as createInt or
            // createFloat, whereas this stub always calls createNumeric.
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) { return DataResult.success(ops.createNumeric(v)); }
        };
    }

    static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0
                ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return codec.flatXmap(check, check);
    }
}
