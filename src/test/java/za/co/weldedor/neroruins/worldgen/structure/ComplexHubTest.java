/*
 * Runs complex hubs in the flat test world. hubChunk asks each family's random spread set where
 * its hub goes in a region, started reads the structure start at a chunk, and satellites scans a 9
 * × 9 square around the hub for satellite starts. hub parses hub data from JSON with the game's
 * registries, and point asks a parsed hub for a generation point at a chunk on z = 0, which the
 * tests use to check the codec's rules, the ground check and the weighted layout pick.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.worldgen.placement.SatelliteLayout;

/** Complex hubs and their satellites on the flat world, the hub data's rules, its ground check and its layout pick. */
class ComplexHubTest extends GameTest {
    /**
     * A layout entry with %d slots for its weight and for max_distance_from_center, which sets how
     * far its pieces reach.
     */
    private static final String LAYOUT = "{weight:%d,layout:{biomes:['minecraft:plains'],spawn_overrides:{},start_pool:'neroruins:bunker/hub',size:1,"
            + "start_height:{absolute:0},project_start_to_heightmap:'WORLD_SURFACE_WG',max_distance_from_center:%d,use_expansion_hack:false}}";

    /** The chunk the family's structure set picks in the region {@code region} steps east of the origin's. */
    private static ChunkPos hubChunk(String family, int region) {
        var spread = (RandomSpreadStructurePlacement) game.server.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET)
                .getValue(Identifier.parse("neroruins:" + family)).placement();
        // Region 0 starts at chunk (0, 0), and each step east moves one spacing in chunks.
        return spread.getPotentialStructureChunk(game.server.getWorldSeed(), region * spread.spacing(), 0);
    }

    private static boolean started(String structure, int x, int z) {
        StructureStart start = game.server.overworld().getChunk(x, z, ChunkStatus.STRUCTURE_STARTS)
                .getStartForStructure(game.server.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(Identifier.parse(structure)));
        // A chunk loaded to STRUCTURE_STARTS holds its start; a missing or invalid start both
        // count as not started.
        return start != null && start.isValid();
    }

    /** Where, from the hub, the chunks holding the family's satellite lie. */
    private static List<SatelliteLayout.Offset> satellites(String family, ChunkPos hub) {
        List<SatelliteLayout.Offset> found = new ArrayList<>();
        // ±4 covers the outer ring of radius 4 used by the satellites.
        for (int dx = -4; dx <= 4; dx++)
            for (int dz = -4; dz <= 4; dz++)
                if (started("neroruins:" + family + "_satellite", hub.x + dx, hub.z + dz)) found.add(new SatelliteLayout.Offset(dx, dz));
        return found;
    }

    private static DataResult<Structure> hub(String layouts, String more) {
        return Structure.DIRECT_CODEC.parse(game.server.registryAccess().createSerializationContext(JsonOps.INSTANCE), JsonParser.parseString(
                "{type:'neroruins:complex_hub',biomes:['minecraft:plains'],spawn_overrides:{},layouts:[" + layouts + "],family:'bunker',size_class:'outpost'" + more + "}"));
    }

    private static Optional<Structure.GenerationStub> point(Structure hub, int chunkX) {
        return hub.findGenerationPoint(game.server.overworld().getChunkSource().generationContext(new ChunkPos(chunkX, 0), hub));
    }

    @Test
    void hubsOfEnabledFamiliesGenerateWithOneSatelliteInTheirRing() {
        for (String family : RuinMilestones.FAMILIES) {
            ChunkPos hub = hubChunk(family, 0);
            assertTrue(started("neroruins:" + family, hub.x, hub.z), family);
            // Exactly one satellite is found, at the cell that offset gives index 0 over rings 2
            // to 4 for this seed and hub.
            assertEquals(List.of(SatelliteLayout.offset(game.server.getWorldSeed(), hub.x, hub.z, family, 0, 2, 4)), satellites(family, hub), family);
        }
        // Regions 1 and 2 are used rather than region 0, whose starts were already computed above
        // with the family enabled.
        config("worldgen.bunker.enabled", "false");
        try {
            ChunkPos hub = hubChunk("bunker", 1);
            assertFalse(started("neroruins:bunker", hub.x, hub.z));
            assertEquals(List.of(), satellites("bunker", hub));
        } finally {
            config("worldgen.bunker.enabled", "true");
        }
        assertTrue(started("neroruins:bunker", hubChunk("bunker", 2).x, hubChunk("bunker", 2).z));
    }

    @Test
    void hubDataIsCheckedAndItsGroundCheckAndLayoutWeightsDecideOnTheFlatWorld() {
        String one = LAYOUT.formatted(1, 64);
        // A later key replaces an earlier one.
        for (String[] bad : new String[][] {{"", ""}, {String.join(",", Collections.nCopies(9, one)), ""}, {one, ",size_class:'huge'"}, {one, ",family:'Bunker'"}})
            assertTrue(hub(bad[0], bad[1]).error().isPresent(), bad[1]);
        // The flat ground's top (y 0) lies 64 blocks above the world's floor.
        assertTrue(point(hub(one, ",ground_check:{radius:8,max_height_delta:0,min_depth:64}").getOrThrow(), 0).isPresent());
        // One block deeper than the 64 blocks of ground, and no point is offered.
        assertFalse(point(hub(one, ",ground_check:{radius:8,max_height_delta:0,min_depth:65}").getOrThrow(), 0).isPresent());
        // Weights 1 and 3, reaching 64 and 32 blocks.
        Structure weighted = hub(one + "," + LAYOUT.formatted(3, 32), "").getOrThrow();
        Set<Integer> spans = new HashSet<>();
        for (int x = 0; x < 40; x++) {
            // The first piece's box spans the reach both ways plus the centre block: 2 × 64 + 1 =
            // 129 or 2 × 32 + 1 = 65.
            int span = point(weighted, x).orElseThrow().getPiecesBuilder().build().get(0).getBoundingBox().getXSpan();
            // Each layout reaches its own distance from the centre: 129 or 65 blocks across.
            assertEquals(HubVariant.choose(game.server.getWorldSeed(), x, 0, "bunker", new int[] {1, 3}) == 0 ? 129 : 65, span);
            spans.add(span);
        }
        // Over 40 chunks, both layouts must be picked.
        assertEquals(2, spans.size());
    }

    @Test
    void groundCheckDataHasDefaultsAndItsBoundsAreInclusive() {
        // Keys left out take the defaults true, 0 and 0.
        assertEquals(new GroundCheck(8, 6, true, 0, 0), GroundCheck.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{radius:8,max_height_delta:6}")).getOrThrow());
        // A radius of 0, a height spread of 65 and a headroom of 129 are each rejected.
        for (String bad : new String[] {"{radius:0,max_height_delta:6}", "{radius:8,max_height_delta:65}", "{radius:8,max_height_delta:6,headroom:129}"})
            assertTrue(GroundCheck.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(bad)).error().isPresent(), bad);
        // A world from y -64, 384 high (top 320); spread up to 6, 10 deep, 10 of headroom.
        GroundCheck check = new GroundCheck(8, 6, true, 10, 10);
        // Edges of each rule: 70 − 64 = 6 spread, 310 + 10 = 320 top, −54 − 10 = −64 floor.
        for (int[] ok : new int[][] {{64, 70}, {310}, {-54}}) assertTrue(check.accepts(ok, ok, -64, 384));
        // One block past each edge fails.
        for (int[] no : new int[][] {{64, 71}, {311}, {-55}}) assertFalse(check.accepts(no, no, -64, 384));
        // MAX_VALUE plus any headroom would wrap negative in int arithmetic, yet the check still
        // rejects it.
        assertFalse(check.accepts(new int[] {Integer.MAX_VALUE}, new int[] {Integer.MAX_VALUE}, 0, 100));
        // Water over the floor fails a dry check only.
        assertFalse(check.accepts(new int[] {64}, new int[] {60}, -64, 384));
        assertTrue(new GroundCheck(8, 6, false, 10, 10).accepts(new int[] {64}, new int[] {60}, -64, 384));
        // The two height arrays must have the same length.
        assertThrows(IllegalArgumentException.class, () -> check.accepts(new int[] {1, 2}, new int[] {1}, -64, 384));
    }

    @Test
    void layoutPickFollowsTheWeights() {
        int first = 0;
        // choose returns 0 or 1 here, so 1 − choice counts picks of the first layout.
        for (int x = 0; x < 4000; x++) first += 1 - HubVariant.choose(-7L, x, -x, "bunker", new int[] {3, 1});
        // 3000 of 4000 expected for weight 3 of 4; the range allows 200 either way.
        assertTrue(first > 2800 && first < 3200, first + " of 4000 picks of weight 3 of 4");
        // A zero weight is rejected.
        assertThrows(IllegalArgumentException.class, () -> HubVariant.choose(1L, 0, 0, "bunker", new int[] {2, 0}));
    }
}
