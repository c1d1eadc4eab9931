// Replacement for the maker's core library: codecs for blocks built from properties alone (za.co.weldedor.nerolandcore.registry).
package za.co.weldedor.nerolandcore.registry;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public final class BlockCodecs {
    private BlockCodecs() {}

    // As the game's block codecs do, a block read from data is rebuilt with fresh default properties.
    public static <B extends Block> MapCodec<B> simple(Function<BlockBehaviour.Properties, B> factory) {
        return MapCodec.unit(BlockBehaviour.Properties.of()).xmap(p -> factory.apply(BlockBehaviour.Properties.of()), Block::properties);
    }
}
