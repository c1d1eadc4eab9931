// Stand-in for the game's data pack files (net.minecraft.server.packs.resources.ResourceManager).
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);
    Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter);
}
