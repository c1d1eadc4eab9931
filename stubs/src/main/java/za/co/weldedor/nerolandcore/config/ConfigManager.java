// Replacement for the maker's core library: config files under <game dir>/config (za.co.weldedor.nerolandcore.config).
package za.co.weldedor.nerolandcore.config;

import host.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public final class ConfigManager {
    private static final Map<String, ConfigSchema> SCHEMAS = Collections.synchronizedMap(new LinkedHashMap<>());
    // The text each file held when last read or written.
    private static final Map<String, String> SEEN = new ConcurrentHashMap<>();

    // While a server runs, once a second: when a file's text changed, the files are re-read.
    static {
        Lifecycle.END_TICK.add(server -> {
            if (server.getTickCount() % 20 == 0 && List.copyOf(SCHEMAS.values()).stream().anyMatch(s -> !read(file(s)).equals(SEEN.get(s.name)))) reload();
        });
    }

    private ConfigManager() {}

    // Reads <game dir>/config/<name>.toml, writing it with defaults and comments when absent or incomplete.
    public static void register(ConfigSchema schema) { SCHEMAS.put(schema.name, schema); load(schema, true); }
    // Re-reads every registered file; only entries that apply without restart take the new values.
    public static void reload() { List.copyOf(SCHEMAS.values()).forEach(schema -> load(schema, false)); }

    private static Path file(ConfigSchema schema) { return GameDir.get().resolve("config").resolve(schema.name + ".toml"); }

    private static String read(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read config " + file, e);
        }
    }

    private static void load(ConfigSchema schema, boolean startup) {
        Path file = file(schema);
        try {
            Map<String, String> raw = new HashMap<>();
            boolean rewrite = !Files.exists(file);
            String held = rewrite ? "" : Files.readString(file);
            for (String line : held.lines().toList()) {
                int eq = line.indexOf('=');
                if (!line.isBlank() && !line.strip().startsWith("#") && eq > 0) raw.put(line.substring(0, eq).strip(), value(line.substring(eq + 1).strip()));
            }
            StringBuilder out = new StringBuilder("# " + schema.description + "\n");
            for (ConfigValue<?> v : schema.values) {
                String text = v.load(raw.get(v.key), startup);
                rewrite |= !text.equals(raw.get(v.key));
                out.append('\n').append(v.describe(text));
            }
            if (rewrite) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, out);
                held = out.toString();
            }
            SEEN.put(schema.name, held);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read or write config " + file, e);
        }
    }

    // The value text without a trailing comment: a quoted string runs to its closing quote.
    private static String value(String s) {
        if (!s.startsWith("\"")) return (s.indexOf('#') < 0 ? s : s.substring(0, s.indexOf('#'))).strip();
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) == '\\') i++;
            else if (s.charAt(i) == '"') return s.substring(0, i + 1);
        }
        return s;
    }
}
