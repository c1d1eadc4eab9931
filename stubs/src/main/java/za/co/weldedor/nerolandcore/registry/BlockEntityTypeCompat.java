// Replacement for the maker's core library: block entity type construction (za.co.weldedor.nerolandcore.registry).
package za.co.weldedor.nerolandcore.registry;

import java.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;

public final class BlockEntityTypeCompat {
    private BlockEntityTypeCompat() {}

    public static <T extends BlockEntity> BlockEntityType<T> create(BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) { return new BlockEntityType<>(factory, Set.of(blocks)); }
}
