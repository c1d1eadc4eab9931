// Stand-in for DataFixerUpper's wrapping format adapter (com.mojang.serialization.DelegatingOps): passes every call to another.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;
    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }
    public T empty() { return delegate.empty(); }
    public T createString(String value) { return delegate.createString(value); }
    public T createNumeric(Number value) { return delegate.createNumeric(value); }
    public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    public T createList(Stream<T> values) { return delegate.createList(values); }
    public T createMap(Map<String, T> entries) { return delegate.createMap(entries); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    public DataResult<Map<String, T>> getMapValues(T input) { return delegate.getMapValues(input); }
}
