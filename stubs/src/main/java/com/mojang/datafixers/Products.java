// Stand-in for DataFixerUpper's field products (com.mojang.datafixers.Products): the fields of a record codec, before apply.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.*;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * In DataFixerUpper these products grow through and() and apply through the applicative's map and
 * ap2 to apN, with P1 to P16 all present; here there is no and(), no P8 and nothing past P9, and
 * every apply passes a list of field values through applyN and casts them back by position.
 */
@SuppressWarnings("unchecked")
public interface Products {
    record P1<F, T1>(App<F, T1> t1) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function<T1, R> f) { return in.applyN(v -> f.apply((T1) v.get(0)), List.of(t1)); }
    }
    record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <R> App<F, R> apply(Applicative<F, ?> in, BiFunction<T1, T2, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1)), List.of(t1, t2)); }
    }
    record P3<F, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function3<T1, T2, T3, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2)), List.of(t1, t2, t3)); }
    }
    record P4<F, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function4<T1, T2, T3, T4, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3)), List.of(t1, t2, t3, t4)); }
    }
    record P5<F, T1, T2, T3, T4, T5>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function5<T1, T2, T3, T4, T5, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3), (T5) v.get(4)), List.of(t1, t2, t3, t4, t5)); }
    }
    record P6<F, T1, T2, T3, T4, T5, T6>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function6<T1, T2, T3, T4, T5, T6, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3), (T5) v.get(4), (T6) v.get(5)), List.of(t1, t2, t3, t4, t5, t6)); }
    }
    record P7<F, T1, T2, T3, T4, T5, T6, T7>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function7<T1, T2, T3, T4, T5, T6, T7, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3), (T5) v.get(4), (T6) v.get(5), (T7) v.get(6)), List.of(t1, t2, t3, t4, t5, t6, t7)); }
    }
    record P9<F, T1, T2, T3, T4, T5, T6, T7, T8, T9>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8, App<F, T9> t9) {
        public <R> App<F, R> apply(Applicative<F, ?> in, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) { return in.applyN(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3), (T5) v.get(4), (T6) v.get(5), (T7) v.get(6), (T8) v.get(7), (T9) v.get(8)), List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9)); }
    }
}
