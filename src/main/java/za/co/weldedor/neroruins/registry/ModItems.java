/*
 * Registers the mod's log-id data component and its items in the neroruins namespace through two
 * registration providers, and keeps each returned registry entry in a public static field or list
 * for other code to read. All the work happens in static initializers, which run in text order
 * when the class is first loaded; init() is what triggers that load. Block items look up their
 * block from ModBlocks inside the factory lambda. The keycard and relic helpers fix stack size and
 * rarity for those groups.
 */
package za.co.weldedor.neroruins.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;

import za.co.weldedor.nerolandcore.registry.PropertiesCompat;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.guardian.SentinelSpawnEggItem;
import za.co.weldedor.neroruins.item.DataShardItem;
import za.co.weldedor.neroruins.item.ExpeditionMapItem;
import za.co.weldedor.neroruins.item.RelicItem;
import za.co.weldedor.neroruins.item.SurveyScannerItem;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.puzzle.KeycardItem;

public final class ModItems {
    private ModItems() {}

    /**
     * Both providers are declared before any entry because static fields initialize in text order,
     * and the register calls below would otherwise run against a null provider.
     */
    private static final RegistrationProvider<DataComponentType<?>> COMPONENTS =
            Services.REGISTRATION.provider(Registries.DATA_COMPONENT_TYPE, "neroruins");

    private static final RegistrationProvider<Item> ITEMS =
            Services.REGISTRATION.provider(Registries.ITEM, "neroruins");

    /** Data-log id, validated against the log catalog on load and save. */
    public static final RegistrationProvider.RegistryEntry<DataComponentType<String>> LOG_ID =
            COMPONENTS.register("log_id", key -> DataComponentType.<String>builder()
                    .persistent(Codec.STRING.flatXmap(ModItems::validateLogId, ModItems::validateLogId))
                    .build());

    /**
     * Serves as both the decode and the encode function of the flatXmap, so an id is checked when
     * a stack is read and again when it is written. An id for which LogCatalog.translationPrefix
     * returns empty fails with "Unknown data-log id" instead of passing through.
     */
    private static DataResult<String> validateLogId(String id) {
        return LogCatalog.translationPrefix(id).isPresent()
                ? DataResult.success(id) : DataResult.error(() -> "Unknown data-log id");
    }

    /**
     * The data shard, expedition map, scanner, keycards and relics are built with stacksTo(1), so
     * each of those stacks holds a single item. The block items here set no stack size of their
     * own.
     */
    public static final RegistrationProvider.RegistryEntry<Item> DATA_SHARD =
            ITEMS.register("data_shard", key -> new DataShardItem(PropertiesCompat.item(key).stacksTo(1)));
    /**
     * ModBlocks.SURVEY_HULL.get() sits inside the factory lambda, so the block entry is read only
     * when the factory runs, not when this field is initialized.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> SURVEY_HULL =
            ITEMS.register("survey_hull", key -> new BlockItem(ModBlocks.SURVEY_HULL.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> RUSTED_SURVEY_HULL =
            ITEMS.register("rusted_survey_hull", key -> new BlockItem(ModBlocks.RUSTED_SURVEY_HULL.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> LOG_TERMINAL =
            ITEMS.register("log_terminal", key -> new BlockItem(ModBlocks.LOG_TERMINAL.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> VAULT_CACHE =
            ITEMS.register("vault_cache", key -> new BlockItem(ModBlocks.VAULT_CACHE.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> LATTICEWORK =
            ITEMS.register("latticework", key -> new BlockItem(ModBlocks.LATTICEWORK.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> LATTICE_FLOOR =
            ITEMS.register("lattice_floor", key -> new BlockItem(ModBlocks.LATTICE_FLOOR.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> RESONANCE_CRYSTAL_BLOCK =
            ITEMS.register("resonance_crystal_block", key -> new BlockItem(ModBlocks.RESONANCE_CRYSTAL_BLOCK.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLYPH_STONE =
            ITEMS.register("glyph_stone", key -> new BlockItem(ModBlocks.GLYPH_STONE.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> BALLAST_PLATE =
            ITEMS.register("ballast_plate", key -> new BlockItem(ModBlocks.BALLAST_PLATE.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<Item> EXPEDITION_MAP =
            ITEMS.register("expedition_map", key -> new ExpeditionMapItem(PropertiesCompat.item(key).stacksTo(1)));
    public static final RegistrationProvider.RegistryEntry<Item> SURVEY_SCANNER =
            ITEMS.register("survey_scanner", key -> new SurveyScannerItem(PropertiesCompat.item(key).stacksTo(1)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> RUIN_SPAWNER =
            ITEMS.register("ruin_spawner", key -> new BlockItem(ModBlocks.RUIN_SPAWNER.get(), PropertiesCompat.item(key)));
    public static final RegistrationProvider.RegistryEntry<BlockItem> ARC_GRATE =
            ITEMS.register("arc_grate", key -> new BlockItem(ModBlocks.ARC_GRATE.get(), PropertiesCompat.item(key)));

    /**
     * The three eggs register in list order. Each gets its matching ModEntities sentinel entry as
     * it is, without get() being called here.
     */
    public static final List<RegistrationProvider.RegistryEntry<Item>> SENTINEL_EGGS = List.of(
            ITEMS.register("sentinel_mk1_spawn_egg", key -> new SentinelSpawnEggItem(
                    PropertiesCompat.item(key), ModEntities.SENTINEL_MK1)),
            ITEMS.register("sentinel_mk2_spawn_egg", key -> new SentinelSpawnEggItem(
                    PropertiesCompat.item(key), ModEntities.SENTINEL_MK2)),
            ITEMS.register("sentinel_mk3_spawn_egg", key -> new SentinelSpawnEggItem(
                    PropertiesCompat.item(key), ModEntities.SENTINEL_MK3)));

    /**
     * Nine relics, all registered through relic(), so each stacks to one and has EPIC rarity. List
     * order is registration order.
     */
    public static final List<RegistrationProvider.RegistryEntry<Item>> RELICS = List.of(
            relic("surveyors_compass"), relic("pale_survey_lens"), relic("directors_seal"),
            relic("field_recorder"), relic("meridian_keystone"), relic("reach_thermal_core"),
            relic("rootglass_vessel"), relic("twilight_prism"), relic("resonance_heart"));

    /**
     * These block items go through the blockItem helper, which builds the same kind of BlockItem
     * as the inline registrations above.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> SEALED_DOOR =
            blockItem("sealed_door", ModBlocks.SEALED_DOOR);
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLYPH_CLUE =
            blockItem("glyph_clue", ModBlocks.GLYPH_CLUE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLYPH_LOCK =
            blockItem("glyph_lock", ModBlocks.GLYPH_LOCK);
    public static final RegistrationProvider.RegistryEntry<BlockItem> CONDUIT =
            blockItem("conduit", ModBlocks.CONDUIT);
    public static final RegistrationProvider.RegistryEntry<BlockItem> CONDUIT_SOURCE =
            blockItem("conduit_source", ModBlocks.CONDUIT_SOURCE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> CONDUIT_LOCK =
            blockItem("conduit_lock", ModBlocks.CONDUIT_LOCK);
    public static final RegistrationProvider.RegistryEntry<BlockItem> RESONANCE_PYLON =
            blockItem("resonance_pylon", ModBlocks.RESONANCE_PYLON);
    public static final RegistrationProvider.RegistryEntry<BlockItem> RESONANCE_CLUE =
            blockItem("resonance_clue", ModBlocks.RESONANCE_CLUE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> CARD_READER =
            blockItem("card_reader", ModBlocks.CARD_READER);
    public static final RegistrationProvider.RegistryEntry<BlockItem> RELIC_SOCKET =
            blockItem("relic_socket", ModBlocks.RELIC_SOCKET);

    /**
     * The tier number passed to keycard() reaches KeycardItem and also decides the item's rarity.
     */
    public static final List<RegistrationProvider.RegistryEntry<Item>> KEYCARDS = List.of(
            keycard("survey_keycard", 1), keycard("security_keycard", 2), keycard("command_keycard", 3));

    /**
     * Reinforced variants, each paired with its own ModBlocks entry.
     */
    public static final List<RegistrationProvider.RegistryEntry<BlockItem>> REINFORCED = List.of(
            blockItem("reinforced_survey_hull",        ModBlocks.REINFORCED_SURVEY_HULL),
            blockItem("reinforced_rusted_survey_hull", ModBlocks.REINFORCED_RUSTED_SURVEY_HULL),
            blockItem("reinforced_latticework",        ModBlocks.REINFORCED_LATTICEWORK),
            blockItem("reinforced_lattice_floor",      ModBlocks.REINFORCED_LATTICE_FLOOR));

    /**
     * Covers the common case of a BlockItem with default item properties. The lambda captures the
     * block entry and resolves it only when the factory runs.
     */
    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(
            String name, RegistrationProvider.RegistryEntry<? extends Block> block) {
        return ITEMS.register(name, key -> new BlockItem(block.get(), PropertiesCompat.item(key)));
    }

    private static RegistrationProvider.RegistryEntry<Item> keycard(String name, int tier) {
        // For example, keycard("security_keycard", 2) yields a tier-2 KeycardItem with stack size
        // 1 and rarity UNCOMMON, because only tier 3 picks RARE; command_keycard is therefore the
        // sole RARE card.
        return ITEMS.register(name, key -> new KeycardItem(tier,
                PropertiesCompat.item(key).stacksTo(1).rarity(tier == 3 ? Rarity.RARE : Rarity.UNCOMMON)));
    }

    private static RegistrationProvider.RegistryEntry<Item> relic(String name) {
        return ITEMS.register(name, key -> new RelicItem(PropertiesCompat.item(key).stacksTo(1).rarity(Rarity.EPIC)));
    }

    /** Loads the class so the static registrations above run. */
    public static void init() { }
}
