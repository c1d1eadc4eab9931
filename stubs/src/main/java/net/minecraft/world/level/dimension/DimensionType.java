// Stand-in for the game's dimension type (net.minecraft.world.level.dimension.DimensionType).
package net.minecraft.world.level.dimension;

import java.nio.file.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public final class DimensionType {
    private DimensionType() {}

    public static Path getStorageFolder(ResourceKey<Level> dimension, Path root) {
        Identifier id = dimension.identifier();
        if (id.equals(Level.OVERWORLD.identifier())) return root;
        if (id.equals(Identifier.withDefaultNamespace("the_nether"))) return root.resolve("DIM-1");
        if (id.equals(Identifier.withDefaultNamespace("the_end"))) return root.resolve("DIM1");
        return root.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
    }
}
