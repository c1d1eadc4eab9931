// Stand-in for DataFixerUpper's wrapping format adapter (com.mojang.serialization.DelegatingOps): passes every call to another.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;
    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }
    public T empty() { return delegate.empty(); }
    public T createString(String v) { return delegate.createString(v); }
    public T createNumeric(Number v) { return delegate.createNumeric(v); }
    public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    public T createList(Stream<T> values) { return delegate.createList(values); }
    /**
     * Map keys are plain Strings here, whereas DataFixerUpper's DynamicOps builds and reads maps
     * keyed by T, as pairs of T.
     */
    public T createMap(Map<String, T> entries) { return delegate.createMap(entries); }
    public DataResult<String> getStringValue(T in) { return delegate.getStringValue(in); }
    public DataResult<Number> getNumberValue(T in) { return delegate.getNumberValue(in); }
    public DataResult<Boolean> getBooleanValue(T in) { return delegate.getBooleanValue(in); }
    public DataResult<Stream<T>> getStream(T in) { return delegate.getStream(in); }
    public DataResult<Map<String, T>> getMapValues(T in) { return delegate.getMapValues(in); }
}
