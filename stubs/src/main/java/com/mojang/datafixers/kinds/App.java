// Stand-in for DataFixerUpper's higher-kinded value (com.mojang.datafixers.kinds.App): a type tag only.
package com.mojang.datafixers.kinds;

public interface App<F, A> {}
