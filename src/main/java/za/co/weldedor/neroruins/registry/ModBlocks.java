/*
 * Registers the ruins blocks in the "neroruins" namespace through the platform registration
 * provider. Each factory builds properties from the registry key with PropertiesCompat, then
 * constructs the block. Shared settings for block families come from hull, lattice, reinforced and
 * fixture. Blocks here are either mineable, with finite strength and a correct tool needed for
 * drops, or unbreakable, with hardness -1. Several light levels are computed from state properties
 * declared on the block classes. Calling init loads the class and runs every registration in field
 * order, and ModBlockEntities reads some of these entries.
 */
package za.co.weldedor.neroruins.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.registry.PropertiesCompat;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.guardian.ArcGrateBlock;
import za.co.weldedor.neroruins.guardian.RuinSpawnerBlock;
import za.co.weldedor.neroruins.lattice.GlyphStoneBlock;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.puzzle.BallastPlateBlock;
import za.co.weldedor.neroruins.puzzle.CardReaderBlock;
import za.co.weldedor.neroruins.puzzle.ConduitBlock;
import za.co.weldedor.neroruins.puzzle.ConduitLockBlock;
import za.co.weldedor.neroruins.puzzle.ConduitSourceBlock;
import za.co.weldedor.neroruins.puzzle.GlyphClueBlock;
import za.co.weldedor.neroruins.puzzle.GlyphLockBlock;
import za.co.weldedor.neroruins.puzzle.RelicSocketBlock;
import za.co.weldedor.neroruins.puzzle.ResonanceClueBlock;
import za.co.weldedor.neroruins.puzzle.ResonancePylonBlock;
import za.co.weldedor.neroruins.puzzle.SealedDoorBlock;
import za.co.weldedor.neroruins.terminal.LogTerminalBlock;
import za.co.weldedor.neroruins.vault.VaultCacheBlock;

/** Blocks for the ruins: survey hull, lattice, guardians and puzzle fixtures. */
public final class ModBlocks {
    /**
     * Holds only static entries, so it is never instantiated.
     */
    private ModBlocks() {
    }

    /**
     * Declared before the entries on purpose: the hull, lattice and reinforced helpers read this
     * field, and a helper called from an earlier static initialiser would find it still null.
     */
    private static final RegistrationProvider<Block> BLOCKS =
            Services.REGISTRATION.provider(Registries.BLOCK, "neroruins");

    public static final RegistrationProvider.RegistryEntry<Block> SURVEY_HULL = hull("survey_hull");
    public static final RegistrationProvider.RegistryEntry<Block> RUSTED_SURVEY_HULL = hull("rusted_survey_hull");

    /**
     * Strength 3.5 sets both hardness and blast resistance to 3.5. With
     * requiresCorrectToolForDrops, the block drops only when mined with the proper tool.
     */
    public static final RegistrationProvider.RegistryEntry<LogTerminalBlock> LOG_TERMINAL =
            BLOCKS.register("log_terminal",
                    key -> new LogTerminalBlock(PropertiesCompat.block(key)
                            .mapColor(MapColor.METAL)
                            .strength(3.5f)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.METAL)));

    /**
     * Hardness -1 makes the block impossible to mine, and resistance 3,600,000 keeps explosions
     * from removing it. Every unbreakable block in this class uses the same pair.
     */
    public static final RegistrationProvider.RegistryEntry<VaultCacheBlock> VAULT_CACHE =
            BLOCKS.register("vault_cache",
                    key -> new VaultCacheBlock(PropertiesCompat.block(key)
                            .mapColor(MapColor.METAL)
                            .strength(-1.0f, 3_600_000.0f)
                            .sound(SoundType.METAL)));

    /**
     * noOcclusion stops the plate from hiding neighbouring faces and from blocking light like a
     * full cube.
     */
    public static final RegistrationProvider.RegistryEntry<BallastPlateBlock> BALLAST_PLATE =
            BLOCKS.register("ballast_plate",
                    key -> new BallastPlateBlock(PropertiesCompat.block(key)
                            .mapColor(MapColor.METAL)
                            .strength(-1.0f, 3_600_000.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()));

    /**
     * The second argument is a constant light level: latticework and lattice floor emit 0, and the
     * crystal block emits 7.
     */
    public static final RegistrationProvider.RegistryEntry<Block> LATTICEWORK = lattice("latticework", 0);
    public static final RegistrationProvider.RegistryEntry<Block> LATTICE_FLOOR = lattice("lattice_floor", 0);
    public static final RegistrationProvider.RegistryEntry<Block> RESONANCE_CRYSTAL_BLOCK = lattice("resonance_crystal_block", 7);

    /**
     * Uses the same strength and sound as lattice() but is built as a GlyphStoneBlock with light
     * 5, so it is registered directly rather than through the helper.
     */
    public static final RegistrationProvider.RegistryEntry<GlyphStoneBlock> GLYPH_STONE =
            BLOCKS.register("glyph_stone",
                    key -> new GlyphStoneBlock(PropertiesCompat.block(key)
                            .mapColor(MapColor.COLOR_BLACK)
                            .strength(5.0f, 9.0f)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.DEEPSLATE_BRICKS)
                            .lightLevel(state -> 5)));

    /**
     * Light depends on state: 0 while DORMANT is true and 6 otherwise. RuinSpawnerBlock must
     * define DORMANT in its state, because reading a property the state lacks throws.
     */
    public static final RegistrationProvider.RegistryEntry<RuinSpawnerBlock> RUIN_SPAWNER =
            BLOCKS.register("ruin_spawner",
                    key -> new RuinSpawnerBlock(PropertiesCompat.block(key)
                            .mapColor(MapColor.METAL)
                            .strength(-1.0f, 3_600_000.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .lightLevel(state -> state.getValue(RuinSpawnerBlock.DORMANT) ? 0 : 6)));

    /**
     * Glows at 4 only while CHARGED is true. Unlike the spawner, it can be mined with the right
     * tool.
     */
    public static final RegistrationProvider.RegistryEntry<ArcGrateBlock> ARC_GRATE =
            BLOCKS.register("arc_grate",
                    key -> new ArcGrateBlock(PropertiesCompat.block(key)
                            .mapColor(MapColor.METAL)
                            .strength(3.5f)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.METAL)
                            .lightLevel(state -> state.getValue(ArcGrateBlock.CHARGED) ? 4 : 0)));

    // Puzzle blocks.
    public static final RegistrationProvider.RegistryEntry<SealedDoorBlock> SEALED_DOOR =
            BLOCKS.register("sealed_door", key -> new SealedDoorBlock(fixture(key)));
    /**
     * fixture(key) supplies the unbreakable metal base, and each puzzle block chains only its own
     * extras; here that is a fixed light of 5.
     */
    public static final RegistrationProvider.RegistryEntry<GlyphClueBlock> GLYPH_CLUE =
            BLOCKS.register("glyph_clue", key -> new GlyphClueBlock(fixture(key).lightLevel(state -> 5)));
    public static final RegistrationProvider.RegistryEntry<GlyphLockBlock> GLYPH_LOCK =
            BLOCKS.register("glyph_lock", key -> new GlyphLockBlock(fixture(key).lightLevel(state -> 4)));
    /**
     * Lights to 6 while POWERED and stays dark otherwise, so only powered conduits glow.
     */
    public static final RegistrationProvider.RegistryEntry<ConduitBlock> CONDUIT =
            BLOCKS.register("conduit", key -> new ConduitBlock(
                    fixture(key).noOcclusion().lightLevel(state -> state.getValue(ConduitBlock.POWERED) ? 6 : 0)));
    // Conduit source and locks.
    public static final RegistrationProvider.RegistryEntry<ConduitSourceBlock> CONDUIT_SOURCE =
            BLOCKS.register("conduit_source",
                    key -> new ConduitSourceBlock(
                            fixture(key).noOcclusion().lightLevel(state -> 8)));
    /**
     * Emits 10 when POWERED and a dim 2 when not, so an unpowered lock still shows faintly.
     */
    public static final RegistrationProvider.RegistryEntry<ConduitLockBlock> CONDUIT_LOCK =
            BLOCKS.register("conduit_lock",
                    key -> new ConduitLockBlock(
                            fixture(key).noOcclusion().lightLevel(
                                    state -> state.getValue(ConduitLockBlock.POWERED) ? 10 : 2)));
    // Resonance pylon and clue.
    public static final RegistrationProvider.RegistryEntry<ResonancePylonBlock> RESONANCE_PYLON =
            BLOCKS.register("resonance_pylon",
                    key -> new ResonancePylonBlock(
                            fixture(key).noOcclusion().lightLevel(state -> 6)));
    /**
     * Constant lights here and below: pylon 6, resonance clue 9, card reader 3.
     */
    public static final RegistrationProvider.RegistryEntry<ResonanceClueBlock> RESONANCE_CLUE =
            BLOCKS.register("resonance_clue",
                    key -> new ResonanceClueBlock(
                            fixture(key).lightLevel(state -> 9)));
    public static final RegistrationProvider.RegistryEntry<CardReaderBlock> CARD_READER =
            BLOCKS.register("card_reader", key -> new CardReaderBlock(fixture(key).lightLevel(state -> 3)));
    /**
     * LIT raises the light from 3 to 12. Like POWERED and CHARGED above, the property must exist
     * on the block's state.
     */
    public static final RegistrationProvider.RegistryEntry<RelicSocketBlock> RELIC_SOCKET =
            BLOCKS.register("relic_socket", key -> new RelicSocketBlock(
                    fixture(key).lightLevel(state -> state.getValue(RelicSocketBlock.LIT) ? 12 : 3)));

    // Reinforced variants: unbreakable, without a loot table, keeping the
    // colour and sound of their plain counterpart.
    public static final RegistrationProvider.RegistryEntry<Block> REINFORCED_SURVEY_HULL =
            reinforced("reinforced_survey_hull", MapColor.METAL, SoundType.METAL);
    public static final RegistrationProvider.RegistryEntry<Block> REINFORCED_RUSTED_SURVEY_HULL =
            reinforced("reinforced_rusted_survey_hull", MapColor.METAL, SoundType.METAL);
    /**
     * Colour and sound copy lattice(). Change them together, or the reinforced and plain lattice
     * blocks stop matching.
     */
    public static final RegistrationProvider.RegistryEntry<Block> REINFORCED_LATTICEWORK =
            reinforced("reinforced_latticework", MapColor.COLOR_BLACK, SoundType.DEEPSLATE_BRICKS);
    public static final RegistrationProvider.RegistryEntry<Block> REINFORCED_LATTICE_FLOOR =
            reinforced("reinforced_lattice_floor", MapColor.COLOR_BLACK, SoundType.DEEPSLATE_BRICKS);

    /** A plain unbreakable block with the given colour and sound. */
    private static RegistrationProvider.RegistryEntry<Block> reinforced(
            String name, MapColor color, SoundType sound) {
        // Built as a plain Block with noLootTable, so it has no drops at all.
        return BLOCKS.register(name, key -> new Block(PropertiesCompat.block(key)
                .mapColor(color)
                .strength(-1.0f, 3_600_000.0f)
                .sound(sound)
                .noLootTable()));
    }

    /** Shared properties of the unbreakable puzzle fixtures. */
    private static BlockBehaviour.Properties fixture(
            ResourceKey<Block> key) {
        // Returns properties rather than a registry entry, so callers can chain noOcclusion or
        // lightLevel before passing them to their block constructor.
        return PropertiesCompat.block(key)
                .mapColor(MapColor.METAL)
                .strength(-1.0f, 3_600_000.0f)
                .sound(SoundType.METAL);
    }

    /**
     * The lambda captures the light value, so every state of the block gives the same level; for
     * example, resonance_crystal_block always gives 7.
     */
    private static RegistrationProvider.RegistryEntry<Block> lattice(String name, int lightLevel) {
        return BLOCKS.register(name,
                key -> new Block(PropertiesCompat.block(key)
                        .mapColor(MapColor.COLOR_BLACK)
                        .strength(5.0f, 9.0f)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.DEEPSLATE_BRICKS)
                        .lightLevel(state -> lightLevel)));
    }

    /**
     * Builds the mineable metal block shared by both survey hull variants, with strength 3.5 and
     * the correct tool required for drops.
     */
    private static RegistrationProvider.RegistryEntry<Block> hull(String name) {
        return BLOCKS.register(name,
                key -> new Block(PropertiesCompat.block(key)
                        .mapColor(MapColor.METAL)
                        .strength(3.5f)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.METAL)));
    }

    /** Call once during init so registration is bound. */
    public static void init() {
    }
}
