// Replacement for the maker's core library: a named set of config entries (za.co.weldedor.nerolandcore.config).
package za.co.weldedor.nerolandcore.config;

import java.math.*;
import java.util.*;

public final class ConfigSchema {
    final String name, description;
    final List<ConfigValue<?>> values = new ArrayList<>();

    private ConfigSchema(String name, String description) { this.name = name; this.description = description; }

    public static ConfigSchema create(String name, String description) { return new ConfigSchema(name, description); }

    public ConfigValue<Boolean> bool(String key, boolean def, boolean live, String comment) {
        return add(new ConfigValue<>(key, def, live, comment, null, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null));
    }
    public ConfigValue<Integer> intRange(String key, int def, int min, int max, boolean live, String comment) {
        return add(new ConfigValue<>(key, def, live, comment, min + " to " + max, s -> {
            BigDecimal n = number(s);
            return n == null ? null : n.max(BigDecimal.valueOf(min)).min(BigDecimal.valueOf(max)).intValue();
        }));
    }
    public ConfigValue<Double> doubleRange(String key, double def, double min, double max, boolean live, String comment) {
        return add(new ConfigValue<>(key, def, live, comment, min + " to " + max, s -> {
            BigDecimal n = number(s);
            return n == null ? null : Math.max(min, Math.min(max, n.doubleValue()));
        }));
    }
    public ConfigValue<String> string(String key, String def, boolean live, String comment) {
        return add(new ConfigValue<>(key, def, live, comment, null, s -> s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")
                ? s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\") : null));
    }

    private <T> ConfigValue<T> add(ConfigValue<T> value) { values.add(value); return value; }
    private static BigDecimal number(String s) {
        try { return new BigDecimal(s.replace("_", "")); } catch (NumberFormatException e) { return null; }
    }
}
