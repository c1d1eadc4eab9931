// Stand-in for DataFixerUpper's applicative (com.mojang.datafixers.kinds.Applicative): joins n values into one.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F, Mu> {
    <R> App<F, R> applyN(Function<List<?>, R> combine, List<? extends App<F, ?>> parts);
}
