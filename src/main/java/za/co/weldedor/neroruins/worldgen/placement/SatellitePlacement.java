/*
 * A StructurePlacement that reports a chunk as a structure chunk exactly when some hub of the
 * named random-spread structure set owns that chunk as its satellite at this index. CODEC decodes
 * range-checked fields, then runs validatePlacement, which reuses SatelliteLayout.offset to reject
 * combinations the ranges alone allow. isStructureChunk delegates to findHub. findHub finds the
 * hub set among the generator's structure sets, adapts that set's spread placement into
 * SatelliteLayout.findHub callbacks, and converts the hub it finds into a ChunkPos.
 */
package za.co.weldedor.neroruins.worldgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import za.co.weldedor.neroruins.NeroRuinsCommon;

/** Satellite placement around a random-spread hub structure set. */
public final class SatellitePlacement implements StructurePlacement {
    /**
     * chance_percent defaults to 100, which makes the satellite present at every eligible hub.
     */
    public static final MapCodec<SatellitePlacement> CODEC = RecordCodecBuilder.<SatellitePlacement>mapCodec(instance ->
            instance.group(
                    Identifier.CODEC.fieldOf("hub_set").forGetter(SatellitePlacement::hubSet),
                    Codec.STRING.fieldOf("family").forGetter(SatellitePlacement::family),
                    Codec.intRange(0, 31).fieldOf("index").forGetter(SatellitePlacement::index),
                    Codec.intRange(1, 32).fieldOf("min_radius")
                            .forGetter(SatellitePlacement::minRadius),
                    Codec.intRange(1, 32).fieldOf("max_radius")
                            .forGetter(SatellitePlacement::maxRadius),
                    Codec.intRange(1, 100).optionalFieldOf("chance_percent", 100)
                            .forGetter(SatellitePlacement::chancePercent))
                    .apply(instance, SatellitePlacement::new))
            .flatXmap(SatellitePlacement::validatePlacement, SatellitePlacement::validatePlacement);

    /**
     * This runs on both decode and encode. It calls offset with a zero seed and hub only for its
     * validation; for example, min_radius 3 with max_radius 2 passes the field ranges but fails
     * here.
     */
    private static DataResult<SatellitePlacement> validatePlacement(SatellitePlacement placement) {
        try {
            SatelliteLayout.offset(0L, 0, 0, placement.family,
                    placement.index, placement.minRadius, placement.maxRadius);
            return DataResult.success(placement);
        } catch (IllegalArgumentException failure) {
            return DataResult.error(() -> "Invalid satellite placement parameters");
        }
    }

    /**
     * The flag is shared by all instances, so the hub warning is logged at most once per process.
     * compareAndSet keeps concurrent generation threads from each logging it.
     */
    private static final AtomicBoolean INVALID_HUB_REPORTED = new AtomicBoolean();
    private final Identifier hubSet;
    private final String family;
    private final int index;
    private final int minRadius;
    private final int maxRadius;
    private final int chancePercent;

    /**
     * The constructor stores values as given; range and layout checks happen only through CODEC.
     */
    public SatellitePlacement(Identifier hubSet, String family, int index,
                              int minRadius, int maxRadius, int chancePercent) {
        this.hubSet = hubSet;
        this.family = family;
        this.index = index;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.chancePercent = chancePercent;
    }

    public Identifier hubSet() { return hubSet; }
    public String family() { return family; }
    public int index() { return index; }
    public int minRadius() { return minRadius; }
    public int maxRadius() { return maxRadius; }
    public int chancePercent() { return chancePercent; }

    public Optional<ChunkPos> findHub(ChunkGeneratorStructureState state, int targetX, int targetZ) {
        ResourceKey<StructureSet> key = ResourceKey.create(Registries.STRUCTURE_SET, hubSet);
        // The possible structure sets are searched on every call, and the first set with the hub
        // key is used.
        Optional<Holder<StructureSet>> holder = state.possibleStructureSets().stream()
                .filter(candidate -> candidate.is(key))
                .findFirst();
        // A hub set absent from this generator silently yields no satellite.
        if (holder.isEmpty()) return Optional.empty();
        // SatelliteLayout.findHub throws for spacing below 16. Checking here turns that case, and
        // any non-random-spread hub, into a one-time warning and no placement.
        if (!(holder.get().value().placement() instanceof RandomSpreadStructurePlacement spread)
                || spread.spacing() < 16) {
            if (INVALID_HUB_REPORTED.compareAndSet(false, true)) {
                NeroRuinsCommon.LOGGER.warn("[NeroRuins] Satellite hub placement must use random spread with spacing of at least 16 chunks");
            }
            return Optional.empty();
        }
        long seed = state.getLevelSeed();
        return SatelliteLayout.findHub(seed, spread.spacing(), targetX, targetZ,
                        family, index, minRadius, maxRadius,
                        (regionStartX, regionStartZ) -> {
                            // The spread placement's candidate chunk for this region is converted
                            // back to chunk coordinates through its minimum block coordinates.
                            ChunkPos hub = spread.getPotentialStructureChunk(seed, regionStartX, regionStartZ);
                            return new SatelliteLayout.Chunk(hub.getMinBlockX() >> 4, hub.getMinBlockZ() >> 4);
                        },
                        (hubX, hubZ) -> SatelliteLayout.present(seed, hubX, hubZ, family, index, chancePercent)
                                && spread.isStructureChunk(state, hubX, hubZ))
                .map(hub -> new ChunkPos(hub.x(), hub.z()));
    }

    /**
     * Answers whether this chunk holds this satellite by running the hub search from the chunk.
     */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z) {
        return findHub(state, x, z).isPresent();
    }

    public MapCodec<SatellitePlacement> codec() {
        return CODEC;
    }
}
