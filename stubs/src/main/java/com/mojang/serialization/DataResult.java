// Stand-in for DataFixerUpper's result (com.mojang.serialization.DataResult): a value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> success(R result) { return new Success<>(result); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message); }

    Optional<R> result();
    Optional<Error<R>> error();
    <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<? extends U>> next);
    default <U> DataResult<U> map(Function<? super R, ? extends U> next) { return flatMap(r -> success(next.apply(r))); }
    default R getOrThrow() { return result().orElseThrow(() -> new IllegalStateException(error().get().message())); }

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() { return Optional.of(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
        @SuppressWarnings("unchecked")
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<? extends U>> next) { return (DataResult<U>) next.apply(value); }
    }

    /**
     * Holds only a message, unlike DataFixerUpper's error result, which can also carry a partial
     * result and a lifecycle.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
        @SuppressWarnings("unchecked")
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<? extends U>> next) { return (DataResult<U>) this; }
    }
}
