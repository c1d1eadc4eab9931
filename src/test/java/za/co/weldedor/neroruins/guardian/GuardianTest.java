/*
 * Drives guardian blocks and entities in a live game session. It covers arc grates that damage and
 * recharge, a ruin spawner that wakes and spends its budget, spawn tables loaded from data, a
 * sentinel's ranged and melee attacks, and the sentinel death that clears a lattice temple. Most
 * tests work at their own x (40, 50, 80, 120), and the last one at the temple, so one test's
 * blocks and mobs stay out of another's reach. The shared player is reset to full-health survival
 * before each test. Sounds are checked in the level's recorded list, counting from an index taken
 * before the action.
 */
package za.co.weldedor.neroruins.guardian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.progression.RuinMilestones;

/** A ruin's guardians: arc grates, ruin spawners, sentinels and the clearance of a lattice temple. */
class GuardianTest extends GameTest {
    @BeforeEach
    void healthySurvivalPlayer() {
        // Tests change the game mode and deal damage, so each one starts in survival at 20 health.
        game.player.setGameMode(GameType.SURVIVAL);
        game.player.setHealth(20);
    }

    private static ServerLevel level() {
        return game.server.overworld();
    }

    private static List<Sentinel> sentinels(int x, int z, int reach) {
        // The box spans y -2 to 6 and reach blocks either side of (x, z). The +1 on each upper
        // bound covers the whole far block.
        return level().getEntitiesOfClass(Sentinel.class, new AABB(x - reach, -2, z - reach, x + reach + 1, 6, z + reach + 1), Sentinel::isAlive);
    }

    /** Uses a spawn egg on the ground, so the sentinel stands at (x, 0, z). */
    private static Sentinel sentinel(int x, int z) {
        game.give("neroruins:sentinel_mk1_spawn_egg", 1);
        // Using the egg on the block at y -1 puts the sentinel on top of it at y 0, where a reach
        // of 0 finds it.
        game.useBlock(at(x, -1, z));
        return sentinels(x, z, 0).get(0);
    }

    private static boolean heardSince(int from, SoundEvent sound) {
        // Looks only at sounds played from index from onward.
        return level().sounds.subList(from, level().sounds.size()).stream().anyMatch(s -> s.sound() == sound);
    }

    private static void wall(int x, int y) {
        // Places a row of five stone blocks along z from -2 to 2, at x, one layer high at y.
        for (int z = -2; z <= 2; z++) game.place(at(x, y, z), "minecraft:stone", null);
    }

    @Test
    void arcGrateZapsASurvivalPlayerOnceAndRechargesAfterSixtyTicks() {
        game.place(at(40, -1, 0), "neroruins:arc_grate", null);
        // Stepping on the charged grate costs 3 health, taking 20 to 17, and leaves it discharged.
        game.step(at(40, -1, 0));
        assertEquals(17f, game.player.getHealth());
        assertFalse(level().getBlockState(at(40, -1, 0)).getValue(ArcGrateBlock.CHARGED));
        // Standing on the discharged grate costs nothing until it recharges, then it zaps again.
        game.tick(ArcGrateBlock.RECHARGE_TICKS - 1);
        assertEquals(17f, game.player.getHealth());
        // The tick that completes RECHARGE_TICKS recharges the grate under the player, which zaps
        // again for another 3.
        game.tick(1);
        assertEquals(14f, game.player.getHealth());
    }

    @Test
    void arcGrateSparesCreativePlayersAndStaysQuietWithTrapsOff() {
        game.place(at(50, -1, 0), "neroruins:arc_grate", null);
        // A step in creative and a step in survival with traps.enabled off both leave health at 20
        // and the grate charged.
        game.player.setGameMode(GameType.CREATIVE);
        game.step(at(50, -1, 0));
        config("traps.enabled", "false");
        game.player.setGameMode(GameType.SURVIVAL);
        game.step(at(50, -1, 0));
        assertEquals(20f, game.player.getHealth());
        assertTrue(level().getBlockState(at(50, -1, 0)).getValue(ArcGrateBlock.CHARGED));
        // Moves away so the next step lands on the grate again.
        game.moveTo(0.5, 0, 0.5);
        config("traps.enabled", "true");
        game.step(at(50, -1, 0));
        assertEquals(17f, game.player.getHealth());
    }

    @Test
    void ruinSpawnerWakesForASurvivalPlayerAndSpawnsItsTierUntilItsBudgetIsSpent() {
        // With tier 1 and budget 2, the spawner may spawn two sentinels in total.
        game.place(at(80, 0, 0), "neroruins:ruin_spawner", "{\"table\":\"neroruins:sentinels\",\"tier\":1,\"budget\":2}");
        // Six blocks away, inside the eight-block wake distance.
        game.moveTo(80.5, 0, 6.5);
        game.player.setGameMode(GameType.CREATIVE);
        // Neither a creative player nor guardians.enabled set to false wakes the spawner, so
        // nothing appears within reach 8.
        game.tick(RuinSpawnerBlockEntity.CHECK_INTERVAL * 2);
        config("guardians.enabled", "false");
        game.player.setGameMode(GameType.SURVIVAL);
        game.tick(RuinSpawnerBlockEntity.CHECK_INTERVAL * 2);
        assertEquals(List.of(), sentinels(80, 0, 8));
        config("guardians.enabled", "true");
        // Once guardians are on, one check interval spawns the first sentinel.
        game.tick(RuinSpawnerBlockEntity.CHECK_INTERVAL);
        List<Sentinel> first = sentinels(80, 0, 3);
        assertEquals(1, first.size());
        // Only the mk1 entry of the table covers tier 1.
        assertEquals(Sentinel.Mark.MK1, first.get(0).mark());
        // Discarding the first sentinel frees the nearby count. One budget remains, so the spawner
        // is not yet dormant.
        first.get(0).discard();
        assertFalse(level().getBlockState(at(80, 0, 0)).getValue(RuinSpawnerBlock.DORMANT));
        // The second spawn spends the budget and the block turns dormant.
        game.tick(RuinSpawnerBlockEntity.SPAWN_INTERVAL);
        sentinels(80, 0, 3).forEach(Sentinel::discard);
        assertTrue(level().getBlockState(at(80, 0, 0)).getValue(RuinSpawnerBlock.DORMANT));
        // While dormant, it spawns nothing over two further intervals.
        game.tick(RuinSpawnerBlockEntity.SPAWN_INTERVAL * 2);
        assertEquals(List.of(), sentinels(80, 0, 8));
    }

    @Test
    void spawnTablesComeFromDataFilesAndAMissingOrInvalidOneGivesNone() {
        // Both the missing id and the neroruins:empty file give no table.
        assertTrue(SpawnTable.get(game.server, Identifier.parse("neroruins:sentinels")).isPresent());
        assertFalse(SpawnTable.get(game.server, Identifier.parse("neroruins:absent")).isPresent());
        assertFalse(SpawnTable.get(game.server, Identifier.parse("neroruins:empty")).isPresent());
    }

    @Test
    void sentinelWindsUpItsShotCoolsDownHoldsFireOutOfSightAndFightsInMelee() {
        // The player is at x 120 and the sentinel 8 blocks east at 128, inside the 4 to 16 block
        // shot band.
        game.moveTo(120.5, 0, 0.5);
        // Knee-high: it keeps the sentinel back but not its line of sight.
        wall(126, 0);
        Sentinel sentinel = sentinel(128, 0);
        int from = level().sounds.size();
        // WIND_UP_TICKS of charging play the beacon sound but deal no damage yet.
        game.tick(GuardianRules.WIND_UP_TICKS);
        assertTrue(heardSince(from, SoundEvents.BEACON_ACTIVATE));
        assertEquals(20f, game.player.getHealth());
        // The next tick fires: the lightning impact sounds and 2 damage is dealt, taking health
        // from 20 to 18.
        game.tick(1);
        assertTrue(heardSince(from, SoundEvents.LIGHTNING_BOLT_IMPACT));
        assertEquals(18f, game.player.getHealth());
        from = level().sounds.size();
        // No new wind-up starts during the cooldown. The loop then waits up to twice the cooldown
        // for the next wind-up to begin.
        game.tick(GuardianRules.SHOT_COOLDOWN_TICKS);
        assertFalse(heardSince(from, SoundEvents.BEACON_ACTIVATE));
        for (int t = 0; t < 2 * GuardianRules.SHOT_COOLDOWN_TICKS && !heardSince(from, SoundEvents.BEACON_ACTIVATE); t++) game.tick(1);
        // Walled off mid-charge: the shot is held.
        wall(126, 1);
        wall(126, 2);
        from = level().sounds.size();
        game.tick(GuardianRules.WIND_UP_TICKS);
        assertFalse(heardSince(from, SoundEvents.LIGHTNING_BOLT_IMPACT));
        assertEquals(18f, game.player.getHealth());
        // Two blocks from the sentinel is under the 4-block band, so it attacks in melee for MK1
        // damage.
        game.moveTo(sentinel.getX() + 2, 0, 0.5);
        game.tick(10);
        assertEquals(18f - (float) Sentinel.Mark.MK1.damage(), game.player.getHealth());
        // Discarded so it cannot attack in later tests.
        sentinel.discard();
    }

    @Test
    void theSentinelDeathThatClearsALatticeTempleCreditsThePlayers() {
        ServerLevel level = level();
        Identifier temple = Identifier.parse("neroruins:lattice_temple");
        // Finds the temple's candidate chunk for region (0, 0) from the seed, then reads its
        // bounding box from the structure start at STRUCTURE_STARTS status.
        ChunkPos chunk = ((RandomSpreadStructurePlacement) level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).getValue(temple).placement())
                .getPotentialStructureChunk(level.getSeed(), 0, 0);
        BoundingBox box = level.getChunk(chunk.x, chunk.z, ChunkStatus.STRUCTURE_STARTS)
                .getStartForStructure(level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(temple)).getBoundingBox();
        // Clearance is judged only with every chunk of the temple loaded.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) level.getChunk(cx, cz);
        BlockPos centre = box.getCenter();
        int x = centre.getX(), z = centre.getZ();
        game.moveTo(x + 0.5, 0, z + 0.5);
        // An active spawner inside the temple keeps it uncleared even after the only sentinel
        // dies.
        game.place(at(x + 20, 0, z), "neroruins:ruin_spawner", null);
        kill(sentinel(x + 3, z));
        assertFalse(ProgressionGates.isOpen(game.player, RuinMilestones.TEMPLE_CLEARED));
        // Replaces the spawner with a dormant one, leaving only sentinels to block clearance.
        game.place(at(x + 20, 0, z), "neroruins:ruin_spawner[dormant=true]", null);
        Sentinel last = sentinel(x + 3, z + 2);
        // Killing one of the two sentinels leaves the other alive, so the temple is still not
        // cleared.
        kill(sentinel(x + 3, z - 2));
        assertFalse(ProgressionGates.isOpen(game.player, RuinMilestones.TEMPLE_CLEARED));
        int from = level.sounds.size();
        // The last sentinel's death clears the temple, plays the iron golem death sound and opens
        // TEMPLE_CLEARED for the player.
        kill(last);
        assertTrue(heardSince(from, SoundEvents.IRON_GOLEM_DEATH));
        assertTrue(ProgressionGates.isOpen(game.player, RuinMilestones.TEMPLE_CLEARED));
    }

    private static void kill(Sentinel sentinel) {
        // 1000 damage as a player attack kills in one hit and attributes the kill to that player.
        sentinel.hurtServer(level(), game.player.damageSources().playerAttack(game.player), 1000f);
    }
}
