/*
 * Registers the puzzle_seed structure processor type in the neroruins namespace by handing
 * PuzzleSeedProcessor's codec to the provider. ModWorldgen.init() calls this class's init(), so
 * loading worldgen also loads this class.
 */
package za.co.weldedor.neroruins.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.puzzle.PuzzleSeedProcessor;

/**
 * Registration entry point for ruin structure processors.
 */
public final class ModProcessors {
    private ModProcessors() {}

    private static final RegistrationProvider<MapCodec<? extends StructureProcessor>> PROCESSORS =
            Services.REGISTRATION.provider(Registries.STRUCTURE_PROCESSOR, "neroruins");

    /**
     * The registered value is the codec itself, and that codec is how processor entries in
     * structure data become PuzzleSeedProcessor instances.
     */
    public static final RegistrationProvider.RegistryEntry<MapCodec<PuzzleSeedProcessor>> PUZZLE_SEED =
            PROCESSORS.register("puzzle_seed", key -> PuzzleSeedProcessor.CODEC);

    /** Loads the class so the static registrations above run. */
    public static void init() { }
}
