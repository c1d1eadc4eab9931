// Stand-in for the game's translations (net.minecraft.locale.Language).
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import host.*;

public final class Language {
    private static Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = table; }

    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> table = new HashMap<>();
            // The game's default language reads only the vanilla en_us.json; this merges every
            // en_us.json under assets on the class path.
            ClassPathResources.list("assets").forEach((path, url) -> {
                if (!path.endsWith("/lang/en_us.json")) return;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException("Could not read " + path, e);
                }
            });
            instance = new Language(table);
        }
        return instance;
    }
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
