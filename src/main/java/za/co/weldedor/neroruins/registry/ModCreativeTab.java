/*
 * Builds the mod's single creative tab. Its display callback lists entries in a fixed order:
 * blocks, puzzle fixtures, reinforced variants, keycards, guardian items, map, scanner and relics.
 * It then adds one data shard per LogCatalog id, each stamped with that id so every log can be
 * taken directly. The callback reads ModItems entries and LogCatalog, so both must be available
 * when the tab contents are built.
 */
package za.co.weldedor.neroruins.registry;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.item.DataShardItem;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.platform.Services;

/** Creative tab grouping the ruins content and one log shard per catalog entry. */
public final class ModCreativeTab {
    private ModCreativeTab() {
    }

    /**
     * Declared above TAB because TAB's initialiser registers through it.
     */
    private static final RegistrationProvider<CreativeModeTab> TABS =
            Services.REGISTRATION.provider(Registries.CREATIVE_MODE_TAB, "neroruins");

    /**
     * Placed in the top row at column 0. The icon comes from a supplier, so the stack is built
     * only when requested, and the title is a translation key that needs a language entry.
     */
    public static final RegistrationProvider.RegistryEntry<CreativeModeTab> TAB =
            TABS.register("neroruins", key -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .title(Component.translatable("itemGroup.neroruins"))
                    .icon(() -> new ItemStack(Items.CHISELED_STONE_BRICKS))
                    .displayItems((parameters, output) -> {
                        // The accept order is the order the items appear in the tab. Vanilla
                        // rejects a stack added twice, so an item must not appear both here and in
                        // one of the lists below.
                        output.accept(ModItems.SURVEY_HULL.get());
                        output.accept(ModItems.RUSTED_SURVEY_HULL.get());
                        output.accept(ModItems.LOG_TERMINAL.get());
                        output.accept(ModItems.VAULT_CACHE.get());
                        output.accept(ModItems.BALLAST_PLATE.get());
                        output.accept(ModItems.LATTICEWORK.get());
                        output.accept(ModItems.LATTICE_FLOOR.get());
                        output.accept(ModItems.RESONANCE_CRYSTAL_BLOCK.get());
                        output.accept(ModItems.GLYPH_STONE.get());
                        // Puzzle fixtures.
                        for (var puzzle : List.of(ModItems.SEALED_DOOR, ModItems.GLYPH_CLUE,
                                ModItems.GLYPH_LOCK, ModItems.CONDUIT, ModItems.CONDUIT_SOURCE,
                                ModItems.CONDUIT_LOCK, ModItems.RESONANCE_PYLON, ModItems.RESONANCE_CLUE,
                                ModItems.CARD_READER, ModItems.RELIC_SOCKET)) {
                            output.accept(puzzle.get());
                        }
                        // REINFORCED, KEYCARDS, SENTINEL_EGGS and RELICS are iterated, so entries
                        // added to those ModItems lists appear without editing this tab.
                        for (var reinforced : ModItems.REINFORCED) {
                            output.accept(reinforced.get());
                        }
                        for (var card : ModItems.KEYCARDS) {
                            output.accept(card.get());
                        }
                        output.accept(ModItems.RUIN_SPAWNER.get());
                        output.accept(ModItems.ARC_GRATE.get());
                        for (var egg : ModItems.SENTINEL_EGGS) {
                            output.accept(egg.get());
                        }
                        output.accept(ModItems.EXPEDITION_MAP.get());
                        output.accept(ModItems.SURVEY_SCANNER.get());
                        for (var relic : ModItems.RELICS) {
                            output.accept(relic.get());
                        }
                        // One pre-filled shard per catalog entry.
                        for (String id : LogCatalog.ids()) {
                            // A fresh stack is made per id. The shards differ only by their
                            // stamped id, which keeps them distinct entries, so a repeated id from
                            // LogCatalog.ids() would be a duplicate.
                            ItemStack shard = new ItemStack(ModItems.DATA_SHARD.get());
                            DataShardItem.setLogId(shard, id);
                            output.accept(shard);
                        }
                    })
                    .build());

    /** Call once during init so registration is bound. */
    public static void init() {
    }
}
