// Stand-in for DataFixerUpper's JSON adapter (com.mojang.serialization.JsonOps), over Gson.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LazilyParsedNumber;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Has no compressed mode, unlike DataFixerUpper's JsonOps, which also offers a COMPRESSED instance
 * alongside INSTANCE.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    protected JsonOps() {}

    public JsonElement empty() { return JsonNull.INSTANCE; }
    public JsonElement createString(String v) { return new JsonPrimitive(v); }
    public JsonElement createNumeric(Number v) { return new JsonPrimitive(v); }
    public JsonElement createBoolean(boolean v) { return new JsonPrimitive(v); }
    public JsonElement createList(Stream<JsonElement> values) { JsonArray a = new JsonArray(); values.forEach(a::add); return a; }
    public JsonElement createMap(Map<String, JsonElement> entries) { JsonObject o = new JsonObject(); entries.forEach(o::add); return o; }

    public DataResult<String> getStringValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    // Parsed numbers come back as Integer, Long or Double, so other formats get a definite number type.
    public DataResult<Number> getNumberValue(JsonElement in) {
        if (!(in instanceof JsonPrimitive p && p.isNumber())) return DataResult.error(() -> "Not a number: " + in);
        Number n = p.getAsNumber();
        if (!(n instanceof LazilyParsedNumber)) return DataResult.success(n);
        try {
            long l = Long.parseLong(n.toString());
            return DataResult.success(l == (int) l ? (Number) (int) l : (Number) l);
        } catch (NumberFormatException notIntegral) {
            return DataResult.success(n.doubleValue());
        }
    }

    public DataResult<Boolean> getBooleanValue(JsonElement in) {
        if (in instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        return getNumberValue(in).map(n -> n.byteValue() != 0);
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        return in instanceof JsonArray a ? DataResult.success(a.asList().stream()) : DataResult.error(() -> "Not a list: " + in);
    }

    public DataResult<Map<String, JsonElement>> getMapValues(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a map: " + in);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        return DataResult.success(m);
    }
}
