// Replacement for the maker's core library: block and item properties carrying their id (za.co.weldedor.nerolandcore.registry).
package za.co.weldedor.nerolandcore.registry;

import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public final class PropertiesCompat {
    private PropertiesCompat() {}

    public static BlockBehaviour.Properties block(ResourceKey<Block> key) { return BlockBehaviour.Properties.of().setId(key); }
    public static Item.Properties item(ResourceKey<Item> key) { return new Item.Properties().setId(key); }
}
