/*
 * Runs the expedition tracker in a live game session. Standing in a bunker hub logs it once and
 * opens its family gate. The retention sweeps, at server start and after an hour of ticks, drop
 * old hub positions and claims and rewrite the backups. RuinLocator's ring walk and explored check
 * are also tested. The old helper writes aged discoveries and claims directly, and kept compares
 * the live stores with their backup files. The retention test replaces the shared game session and
 * resets the two retention settings in finally, so later tests start from those values.
 */
package za.co.weldedor.neroruins.expedition;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.Codec;
import host.Session;
import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.data.*;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** Discovery of the hub a player stands in, the retention sweeps at start and hourly, and the compass search's rules. */
class ExpeditionTrackerTest extends GameTest {
    @Test
    void standingInsideAHubRecordsItOnceAndOpensItsFamilyGate() {
        // The bunker structure set uses random spread, so its candidate chunk in region (0, 0) is
        // derived from the world seed.
        var spread = (RandomSpreadStructurePlacement) game.server.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).getValue(Identifier.parse("neroruins:bunker")).placement();
        ChunkPos hub = spread.getPotentialStructureChunk(game.server.getWorldSeed(), 0, 0);
        // Drains earlier messages so the next read holds only this test's output.
        received();
        game.moveTo(hub.getMinBlockX() + 0.5, 0, hub.getMinBlockZ() + 0.5);
        // After 40 ticks in the hub, the action bar holds exactly one discovery message.
        game.tick(40);
        assertEquals("[action bar] Ruin discovered: Survey Bunker", received());
        // Staying 80 more ticks in the same hub must not announce it again.
        game.tick(80);
        assertEquals("", received());
        List<ExpeditionRecord.Discovery> sites = ExpeditionRecord.get(game.server).export(game.player.getUUID());
        // The centre of the hub's box: 64 blocks each way from the chunk's corner, from y -1 to 14.
        assertEquals("1 outpost " + new ExpeditionRecord.Hub(hub.getMinBlockX(), 7, hub.getMinBlockZ()), sites.size() + " " + sites.get(0).sizeClass() + " " + sites.get(0).hub().get());
        assertTrue(ProgressionGates.isOpen(game.player, RuinMilestones.discoveredGate("bunker").orElseThrow()));
        // Only the bunker family's gate opens; crash_site stays closed.
        assertFalse(ProgressionGates.isOpen(game.player, RuinMilestones.discoveredGate("crash_site").orElseThrow()));
        // Moves back to the origin so later tests do not start inside the hub.
        game.moveTo(0.5, 0, 0.5);
    }

    /** An absent player's discovery of a family's site at x and a claim there, both made {@code days} ago. */
    private static void old(UUID player, String family, int x, int days) {
        // days × 86,400,000 is computed as a long, so 31 days gives 2,678,400,000 without int
        // overflow.
        long then = System.currentTimeMillis() - days * 86_400_000L;
        ExpeditionRecord.get(game.server).discover(player, new ExpeditionRecord.Discovery("neroruins:" + family, family, "outpost",
                "minecraft:overworld", Optional.of(new ExpeditionRecord.Hub(x, 0, 0)), then));
        // Records a per_player claim at the same position and time, so claim retention ages it
        // together with the site.
        ClaimLedger.get(game.server).record(new ClaimLedger.Location("minecraft:overworld", x, 0, 0), player, VaultClaimPolicy.parse("per_player").orElseThrow(), then);
    }

    /**
     * Reads and decodes the named backup file, exactly as the helper in the data tests does.
     */
    private static <T> T backup(String name, Codec<T> codec) throws Exception {
        CompoundTag file = NbtIo.readCompressed(game.server.getWorldPath(LevelResource.ROOT).resolve("data/neroruins_" + name + "_backup.dat"), NbtAccounter.unlimitedHeap());
        return codec.parse(NbtOps.INSTANCE, file.get("data")).getOrThrow();
    }

    /** The player's site positions and claim count, the same in the records and in their backups. */
    private static String kept(UUID player) throws Exception {
        // Builds text such as [Optional.empty, Optional[Hub[x=2, y=0, z=0]]] 1, and the backups
        // must produce the same text.
        String now = ExpeditionRecord.get(game.server).export(player).stream().map(ExpeditionRecord.Discovery::hub).toList() + " " + ClaimLedger.get(game.server).export(player).size();
        assertEquals(now, backup("expedition_record", ExpeditionRecord.codec()).export(player).stream().map(ExpeditionRecord.Discovery::hub).toList()
                + " " + backup("claim_ledger", ClaimLedger.codec()).export(player).size());
        return now;
    }

    @Test
    void retentionAtStartAndHourlyDropsExpiredPositionsAndClaimsAndRefreshesTheBackups() throws Exception {
        UUID away = UUID.randomUUID();
        // With 30 days of retention, the 31-day-old site loses its position and its claim, while
        // the 29-day-old one keeps both.
        old(away, "bunker", 1, 31);
        old(away, "bunker", 2, 29);
        config("privacy.expeditionRetentionDays", "30");
        config("privacy.claimRetentionDays", "30");
        try {
            // Restarting on the same world folder and seed runs the start-up sweep on the saved
            // data. game is reassigned for the rest of this test and for the tests after it.
            game.stop();
            game = Session.start("fabric", game.server.getWorldPath(LevelResource.ROOT), game.server.getWorldSeed());
            // The x=1 entry stays in its place without a position, and one claim remains.
            assertEquals("[Optional.empty, Optional[Hub[x=2, y=0, z=0]]] 1", kept(away));
            // Another structure: once reloaded, sites without a position are one site per structure.
            old(away, "crash_site", 3, 31);
            // 72,000 ticks is one hour at 20 ticks a second, which triggers the hourly sweep.
            game.tick(72_000);
            assertEquals("[Optional.empty, Optional[Hub[x=2, y=0, z=0]], Optional.empty] 1", kept(away));
        } finally {
            // Restores the values the other tests expect, even when an assertion has failed.
            config("privacy.expeditionRetentionDays", "365");
            config("privacy.claimRetentionDays", "0");
        }
    }

    @Test
    void ringsHoldTheirCellsOnceInOrderAndARuinNearAnOwnDiscoveryIsExplored() {
        // Ring 0 is just the centre cell.
        assertArrayEquals(new int[] {0, 0}, RuinLocator.ringCells(0).get(0));
        List<List<Integer>> cells = RuinLocator.ringCells(3).stream().map(c -> List.of(c[0], c[1])).toList();
        // Ring 3 holds 24 distinct cells at Chebyshev distance 3, which is a 7×7 square minus the
        // 5×5 inside it.
        assertTrue(cells.stream().allMatch(c -> Math.max(Math.abs(c.get(0)), Math.abs(c.get(1))) == 3) && new HashSet<>(cells).size() == 24);
        // The walk starts at the (-3, -3) corner and steps along z.
        assertEquals(List.of(List.of(-3, -3), List.of(-3, -2)), cells.subList(0, 2));
        // The found bunker is at (100, 100) and is checked against the overworld.
        RuinLocator.Found ruin = new RuinLocator.Found("neroruins:bunker", "bunker", 100, 100);
        // 96 blocks away is the same site; a discovery without a position covers every site of its structure.
        for (Object[] c : new Object[][] {{"neroruins:bunker", "minecraft:overworld", 196, true}, {"neroruins:bunker", "minecraft:overworld", 197, false},
                {"neroruins:bunker", "minecraft:the_nether", 100, false}, {"neroruins:crash_site", "minecraft:overworld", 100, false}, {"neroruins:bunker", "minecraft:overworld", null, true}})
            assertEquals(c[3], RuinLocator.explored(List.of(new ExpeditionRecord.Discovery((String) c[0], "bunker", "outpost", (String) c[1],
                    Optional.ofNullable((Integer) c[2]).map(x -> new ExpeditionRecord.Hub(x, 64, 100)), 1L)), "minecraft:overworld", ruin), Arrays.toString(c));
    }
}
