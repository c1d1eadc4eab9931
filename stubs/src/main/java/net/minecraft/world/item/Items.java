// Stand-in for the game's items (net.minecraft.world.item.Items).
package net.minecraft.world.item;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item CHISELED_STONE_BRICKS = registerBlock(Blocks.CHISELED_STONE_BRICKS);
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item DIAMOND = register("diamond");
    /**
     * This is a plain item here, while the game's places redstone wire.
     */
    public static final Item REDSTONE = register("redstone");
    public static final Item BREAD = register("bread");
    /**
     * This is a plain item here, while the game's places a torch.
     */
    public static final Item TORCH = register("torch");
    public static final Item PAPER = register("paper");
    public static final Item IRON_PICKAXE = register("iron_pickaxe", Item::new, new Item.Properties().durability(250));

    private static Item register(String name) { return register(name, Item::new, new Item.Properties()); }
    private static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return register(id.getPath(), p -> new BlockItem(block, p), new Item.Properties().overrideDescription(block.getDescriptionId()));
    }
    /**
     * No block-to-item mapping is recorded for block items, while the game records one on
     * registration.
     */
    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
