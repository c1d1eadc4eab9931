// Stand-in for Fabric Loader (net.fabricmc.loader.api.FabricLoader): the mods whose fabric.mod.json is on the class path, their entrypoints, folders, side.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.api.*;
import net.fabricmc.loader.api.metadata.*;

public final class FabricLoader {
    private static FabricLoader instance;
    /**
     * Only mods with a fabric.mod.json count; unlike Fabric Loader, built-ins such as minecraft
     * and java are absent.
     */
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    mods.put(id, new Mod(id, json.get("version").getAsString()));
                    if (json.has("entrypoints")) json.getAsJsonObject("entrypoints").entrySet().forEach(e -> e.getValue().getAsJsonArray()
                            .forEach(v -> entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(v.getAsString())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FabricLoader getInstance() { return instance == null ? instance = new FabricLoader() : instance; }
    public boolean isModLoaded(String id) { return mods.containsKey(id); }
    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }
    public Collection<ModContainer> getAllMods() { return List.copyOf(mods.values()); }
    /**
     * Unlike Fabric Loader, this does not create the folder.
     */
    public Path getConfigDir() { return host.GameDir.get().resolve("config"); }
    // The host runs the client and its integrated server in one process.
    public EnvType getEnvironmentType() { return EnvType.CLIENT; }
    public boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }

    // Each class named under the key, made with its no-argument constructor.
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> made = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                // Plain class names only: Fabric also accepts Class::member references and entries
                // naming an adapter.
                made.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create entrypoint " + name + " (" + key + ")", e);
            }
        }
        return made;
    }

    private record Mod(String getId, String getFriendlyString) implements ModContainer, ModMetadata, Version {
        public ModMetadata getMetadata() { return this; }
        public Version getVersion() { return this; }
    }
}
