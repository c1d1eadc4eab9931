/*
 * Registers the complex hub and satellite structure types and the satellite placement type through
 * two providers in the neroruins namespace, each backed by the codec of its class. init() loads
 * this class and chains to ModProcessors.init(), so a single call makes both sets of static
 * registrations run.
 */
package za.co.weldedor.neroruins.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.worldgen.placement.SatellitePlacement;
import za.co.weldedor.neroruins.worldgen.structure.ComplexHub;
import za.co.weldedor.neroruins.worldgen.structure.SatelliteStructure;

/**
 * Registration for structure types and structure placements in the neroruins mod namespace:
 * the complex hub and satellite structures and the satellite placement.
 */
public final class ModWorldgen {
    private ModWorldgen() {}

    private static final RegistrationProvider<StructureType<?>> STRUCTURES =
            Services.REGISTRATION.provider(Registries.STRUCTURE_TYPE, "neroruins");

    /**
     * StructureType has a single codec() method, so the inner lambda is a StructureType that
     * returns ComplexHub.CODEC. The outer lambda ignores the registry key.
     */
    public static final RegistrationProvider.RegistryEntry<StructureType<ComplexHub>> COMPLEX_HUB =
            STRUCTURES.register("complex_hub", key -> () -> ComplexHub.CODEC);

    public static final RegistrationProvider.RegistryEntry<StructureType<SatelliteStructure>> SATELLITE_STRUCTURE =
            STRUCTURES.register("satellite", key -> () -> SatelliteStructure.CODEC);

    private static final RegistrationProvider<MapCodec<? extends StructurePlacement>> PLACEMENTS =
            Services.REGISTRATION.provider(Registries.STRUCTURE_PLACEMENT, "neroruins");

    /**
     * Reusing the name satellite works here because this entry lives in the structure placement
     * registry, separate from the structure type entry of the same name.
     */
    public static final RegistrationProvider.RegistryEntry<MapCodec<SatellitePlacement>> SATELLITE_PLACEMENT =
            PLACEMENTS.register("satellite", key -> SatellitePlacement.CODEC);

    /** Loads this class and the structure processors so their static registrations run. */
    public static void init() {
        ModProcessors.init();
    }
}
