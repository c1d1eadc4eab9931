// Stand-in for DataFixerUpper's map codec (com.mojang.serialization.MapCodec): reads and writes a value as fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Decodes from and encodes into a plain Map, where DataFixerUpper's MapCodec reads a MapLike and
 * writes through a RecordBuilder.
 */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in);
    // Adds the value's fields to out and returns it.
    public abstract <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out);

    public static <A> MapCodec<A> unit(A v) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) { return DataResult.success(v); }
            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }
        };
    }

    public Codec<A> codec() {
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) { return ops.getMapValues(in).flatMap(m -> decode(ops, m)); }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) { return encode(v, ops, new LinkedHashMap<>()).map(ops::createMap); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> in) { return self.decode(ops, in).flatMap(to); }
            public <T> DataResult<Map<String, T>> encode(S v, DynamicOps<T> ops, Map<String, T> out) {
                return DataResult.success(v).<A>flatMap(from).flatMap(a -> self.encode(a, ops, out));
            }
        };
    }
}
