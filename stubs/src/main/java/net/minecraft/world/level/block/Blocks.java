// Stand-in for the game's blocks (net.minecraft.world.level.block.Blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.*;
import net.minecraft.world.level.material.*;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", Properties.of().noCollision().noLootTable().air());
    /**
     * The game's stone also sets a base-drum instrument for note blocks; this stub leaves it out.
     */
    public static final Block STONE = register("stone", Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));

    private static Block register(String name, Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
