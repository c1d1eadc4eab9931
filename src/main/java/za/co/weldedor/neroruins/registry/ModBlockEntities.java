/*
 * Registers the block entity types of the ruins blocks in the "neroruins" namespace through the
 * platform registration provider. Each factory pairs a block entity constructor with its block,
 * read from the matching ModBlocks entry, so that block must be resolvable when the factory runs.
 * Calling the empty init method loads the class, which runs these static registrations in field
 * order.
 */
package za.co.weldedor.neroruins.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.guardian.RuinSpawnerBlockEntity;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.puzzle.GlyphLockBlockEntity;
import za.co.weldedor.neroruins.terminal.LogTerminalBlockEntity;
import za.co.weldedor.neroruins.vault.VaultCacheBlockEntity;

/** Block entities for the ruins content. */
public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    /**
     * Must stay above the entries, because static fields initialise top to bottom and every entry
     * below registers through this provider.
     */
    private static final RegistrationProvider<BlockEntityType<?>> TYPES =
            Services.REGISTRATION.provider(Registries.BLOCK_ENTITY_TYPE, "neroruins");

    public static final RegistrationProvider.RegistryEntry<BlockEntityType<LogTerminalBlockEntity>> LOG_TERMINAL =
            TYPES.register("log_terminal", key -> BlockEntityTypeCompat.create(LogTerminalBlockEntity::new, ModBlocks.LOG_TERMINAL.get()));

    public static final RegistrationProvider.RegistryEntry<BlockEntityType<VaultCacheBlockEntity>> VAULT_CACHE =
            TYPES.register("vault_cache", key -> BlockEntityTypeCompat.create(VaultCacheBlockEntity::new, ModBlocks.VAULT_CACHE.get()));

    public static final RegistrationProvider.RegistryEntry<BlockEntityType<RuinSpawnerBlockEntity>> RUIN_SPAWNER =
            TYPES.register("ruin_spawner",
                    key -> BlockEntityTypeCompat.create(RuinSpawnerBlockEntity::new, ModBlocks.RUIN_SPAWNER.get()));

    /**
     * Each id here matches the id of the block it binds; for example, glyph_lock goes with
     * ModBlocks.GLYPH_LOCK.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<GlyphLockBlockEntity>> GLYPH_LOCK =
            TYPES.register("glyph_lock",
                    key -> BlockEntityTypeCompat.create(GlyphLockBlockEntity::new,
                            ModBlocks.GLYPH_LOCK.get()));

    /** Call once during init so registration is bound. */
    public static void init() {
    }
}
