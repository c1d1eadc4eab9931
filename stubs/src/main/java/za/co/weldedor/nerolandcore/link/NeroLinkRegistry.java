// Replacement for the maker's core library: the companion-link module registry (za.co.weldedor.nerolandcore.link).
package za.co.weldedor.nerolandcore.link;

import com.google.gson.*;
import java.util.*;
import java.util.concurrent.*;

public final class NeroLinkRegistry {
    private record Module(LinkSnapshotProvider provider, LinkModuleInfo info) {}
    private static final Map<String, Module> MODULES = new ConcurrentHashMap<>();

    private NeroLinkRegistry() {}

    // A module registered again (by id) replaces the earlier one.
    public static void registerSnapshotProvider(LinkSnapshotProvider provider, LinkModuleInfo info) {
        if (!provider.moduleId().equals(info.moduleId())) throw new IllegalArgumentException("Provider " + provider.moduleId() + " does not match manifest " + info.moduleId());
        MODULES.put(info.moduleId(), new Module(provider, info));
    }

    public static List<LinkModuleInfo> modules() { return MODULES.values().stream().map(Module::info).toList(); }

    // What a companion reads: one section of a module for a player; empty for an unknown module or an undeclared section.
    public static JsonObject snapshot(String moduleId, UUID player, String section, Map<String, String> params) {
        Module module = moduleId == null ? null : MODULES.get(moduleId);
        if (module == null || !module.info().sections().contains(section)) return new JsonObject();
        JsonObject out = module.provider().snapshot(player, section, params == null ? Map.of() : params);
        return out == null ? new JsonObject() : out;
    }
}
