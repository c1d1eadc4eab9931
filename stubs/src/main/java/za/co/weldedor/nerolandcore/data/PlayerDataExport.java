// Replacement for the maker's core library: export of one player's data across mods (za.co.weldedor.nerolandcore.data).
package za.co.weldedor.nerolandcore.data;

import com.google.gson.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.server.*;

public final class PlayerDataExport {
    private static final Map<String, BiFunction<MinecraftServer, UUID, JsonElement>> EXPORTERS = Collections.synchronizedMap(new LinkedHashMap<>());

    private PlayerDataExport() {}

    public static void register(String modId, BiFunction<MinecraftServer, UUID, JsonElement> exporter) { EXPORTERS.put(modId, exporter); }

    // Mod id -> that mod's document; a mod with nothing for the player (null) is left out.
    public static JsonObject export(MinecraftServer server, UUID player) {
        JsonObject out = new JsonObject();
        Map<String, BiFunction<MinecraftServer, UUID, JsonElement>> exporters;
        synchronized (EXPORTERS) { exporters = new LinkedHashMap<>(EXPORTERS); }
        exporters.forEach((modId, exporter) -> {
            JsonElement document = exporter.apply(server, player);
            if (document != null) out.add(modId, document);
        });
        return out;
    }
}
