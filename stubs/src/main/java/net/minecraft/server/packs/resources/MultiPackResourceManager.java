// Stand-in for the game's resource manager over packs (net.minecraft.server.packs.resources.MultiPackResourceManager).
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.*;
import host.*;
import net.minecraft.resources.*;

/**
 * Reads classpath files under data, unlike the game's manager, which is built from a given list of
 * packs.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final Map<Identifier, Resource> files = new TreeMap<>(Comparator.comparing(Identifier::toString));

    public MultiPackResourceManager() {
        ClassPathResources.list("data").forEach((path, url) -> {
            int slash = path.indexOf('/');
            Identifier id = slash < 0 ? null : Identifier.tryBuild(path.substring(0, slash), path.substring(slash + 1));
            if (id != null) files.put(id, new Resource(url));
        });
    }
    @Override public Optional<Resource> getResource(Identifier id) { return Optional.ofNullable(files.get(id)); }
    @Override public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        files.forEach((id, r) -> { if (id.getPath().startsWith(folder + "/") && filter.test(id)) found.put(id, r); });
        return found;
    }
}
