/*
 * Plays the mod's items through a shared test world. Data shards archive logs and open progression
 * gates, and the expedition map opens its screen or falls back to chat. The survey scanner has a
 * cooldown, relic pairs work when held in both hands, and keycards are checked by a card reader
 * that opens a door. Helpers build shard JSON, read gates and the main hand, set held relics,
 * toggle ruin generation and spawn sentinels. Settings and game modes are put back right after the
 * action they affect, so later tests in the same world start from the defaults.
 */
package za.co.weldedor.neroruins.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.data.PlayerArchive;
import za.co.weldedor.neroruins.guardian.Sentinel;
import za.co.weldedor.neroruins.puzzle.CardReaderBlock;
import za.co.weldedor.neroruins.puzzle.KeycardCompat;
import za.co.weldedor.neroruins.puzzle.SealedDoorBlock;

/** The items a player uses or carries: data shards, the expedition map, the scanner, relics, spawn eggs and keycards. */
class ItemsTest extends GameTest {
    /**
     * The log id travels as a neroruins:log_id item component, so a shard without it is the
     * unreadable plain shard.
     */
    private static String shard(String log) {
        return "{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"neroruins:" + log + "\"}}";
    }

    private static boolean gate(String path) {
        return ProgressionGates.isOpen(game.player, Identifier.fromNamespaceAndPath("neroruins", path));
    }

    private static ItemStack hand() {
        return game.player.getMainHandItem();
    }

    @Test
    void dataShardArchivesShowsAndConsumesItsLogThenUnlocksTheChapter() {
        // The class shares one world: the player is made new to logs.
        ProgressionGates.close(game.player, Identifier.fromNamespaceAndPath("neroruins", "first_log"));
        game.give(shard("earth.1"), 1);
        assertEquals("Data Shard: Earth, log 1", hand().getHoverName().getString());
        game.use();
        assertEquals("Earth, log 1\nEarth, log 1: speaker\nEarth, log 1: body\nLog saved to your archive.", received());
        // In survival, a newly archived log uses up the shard.
        assertTrue(hand().isEmpty());
        assertTrue(PlayerArchive.get(game.server).export(game.player.getUUID()).containsKey("neroruins:earth.1"));
        assertTrue(gate("first_log"));
        // The chapter gate is checked closed before each of logs 2 to 6, so it stays shut through
        // log 5 and opens only once all six Earth logs are archived.
        for (int log = 2; log <= 6; log++) {
            assertFalse(gate("codex/earth"));
            game.give(shard("earth." + log), 1);
            game.use();
        }
        assertTrue(received().endsWith("Earth, log 6: body\nLog saved to your archive.\nCodex chapter unlocked: Earth"));
        assertTrue(gate("codex/earth"));
    }

    @Test
    void dataShardIsKeptWhenDuplicateUnreadableKeptByConfigOrBuiltInstantly() {
        game.give(shard("luna.1"), 1);
        game.use();
        game.give(shard("luna.1"), 1);
        // Discards the first read's messages, so the next check sees only the duplicate's reply.
        received();
        game.use();
        assertEquals("Luna, log 1\nLuna, log 1: speaker\nLuna, log 1: body\nThis log is already in your archive.", received());
        // A duplicate is not consumed, and neither is a shard with no log.
        assertEquals(1, hand().getCount());
        game.give("neroruins:data_shard", 1);
        assertEquals("Data Shard", hand().getHoverName().getString());
        game.use();
        assertEquals("This shard holds no readable log.", received());
        assertEquals(1, hand().getCount());

        config("archive.keepShards", "true");
        game.give(shard("luna.2"), 1);
        game.use();
        // The setting is reset before the assertion, so a failed check cannot leave shards kept
        // for the other tests.
        config("archive.keepShards", "false");
        assertTrue(received().endsWith("Log saved to your archive."));
        assertEquals(1, hand().getCount());
        // Creative mode keeps the shard even though the log is new.
        game.player.setGameMode(GameType.CREATIVE);
        game.give(shard("luna.3"), 1);
        game.use();
        game.player.setGameMode(GameType.SURVIVAL);
        assertTrue(received().endsWith("Log saved to your archive."));
        assertEquals(1, hand().getCount());
    }

    @Test
    void expeditionMapShowsThePlayersOwnDiscoveriesOrSaysItNeedsTheMod() {
        ExpeditionRecord record = ExpeditionRecord.get(game.server);
        // The player's own discovery carries a hub, while the one below belongs to a random other
        // player and has none.
        record.discover(game.player.getUUID(), new ExpeditionRecord.Discovery("neroruins:bunker", "bunker", "outpost",
                "minecraft:overworld", Optional.of(new ExpeditionRecord.Hub(-900, 0, 2000)), 1L));
        record.discover(UUID.randomUUID(), new ExpeditionRecord.Discovery("neroruins:crash_site", "crash_site", "citadel",
                "minecraft:overworld", Optional.empty(), 2L));
        game.give("neroruins:expedition_map", 1);
        game.use();
        String screen = game.screen();
        assertTrue(screen.startsWith("Expedition Map\n"), screen);
        // The hub's x and z are shown, and its y of 0 is left out.
        assertTrue(screen.contains("Survey Bunker (Outpost), minecraft:overworld at -900, 2000"), screen);
        assertFalse(screen.contains("Crash Site"), screen);
        // Opening the screen sends no chat message.
        assertEquals("", received());

        // A connection flagged as lacking the mod gets the chat fallback instead of the screen.
        game.player.connection.getConnection().withoutMod = true;
        game.use();
        game.player.connection.getConnection().withoutMod = false;
        assertEquals("The Expedition Map screen requires NeroRuins on your client. Your record can still be exported with /neroruins privacy export.", received());
    }

    @Test
    void surveyScannerShowsTheNearestRuinsFamilyAndBearingThenCoolsDown() {
        game.moveTo(0.5, 0, 0.5);
        game.give("neroruins:survey_scanner", 1);
        game.use();
        // With the tests' seed the nearest hub is a colony field centred 176 blocks south of the origin.
        assertEquals("[action bar] Signal: Colony Field, south, near", received());
        // A second use right away is silenced by the cooldown, and 200 ticks later the scanner
        // works again.
        game.use();
        assertEquals("", received());
        game.tick(200);
        // With generation off for all six families and the player 50,000 blocks out, the scanner
        // finds nothing; both are restored before the assertion.
        generate("false");
        game.moveTo(50_000.5, 0, 50_000.5);
        game.use();
        generate("true");
        game.moveTo(0.5, 0, 0.5);
        assertEquals("[action bar] No ruin signal in range", received());
    }

    @Test
    void relicsInEitherHandApplyTheirPassivesEachInterval() {
        game.moveTo(0.5, 0, 0.5);
        game.give("neroruins:surveyors_compass", 1);
        game.tick(40);
        assertTrue(received().endsWith("[action bar] Compass: south, near"));
        // Once the colony field is explored the compass turns to the next unexplored hub, and keeps it while cached.
        ExpeditionRecord.get(game.server).discover(game.player.getUUID(), new ExpeditionRecord.Discovery("neroruins:colony_field",
                "colony_field", "complex", "minecraft:overworld", Optional.of(new ExpeditionRecord.Hub(16, 7, 176)), 3L));
        game.tick(40);
        String next = received();
        assertTrue(next.startsWith("[action bar] Compass: ") && !next.endsWith("south, near"), next);
        game.moveTo(3000.5, 0, 3000.5);
        game.tick(40);
        // Far from the origin, the compass still reports its cached hub, now far away to the
        // northwest.
        assertTrue(received().startsWith("[action bar] Compass: northwest, far away"));
        game.moveTo(0.5, 0, 0.5);

        hold("pale_survey_lens", "directors_seal");
        game.tick(40);
        assertTrue(game.player.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(game.player.hasEffect(MobEffects.LUCK));
        hold("field_recorder", "meridian_keystone");
        game.tick(40);
        int archived = PlayerArchive.get(game.server).export(game.player.getUUID()).size();
        // The total is 54 logs, and the archived count is read from this world's archive because
        // earlier tests may have saved logs.
        assertTrue(received().endsWith("[action bar] Recorder: " + archived + " of 54 logs archived"));
        assertTrue(game.player.hasEffect(MobEffects.FIRE_RESISTANCE));

        hold("reach_thermal_core", "rootglass_vessel");
        // This pair clears frozen ticks at once, while regeneration is withheld at 12 health and
        // given at 9.
        game.player.setTicksFrozen(100);
        game.player.setHealth(12);
        game.tick(40);
        assertEquals(0, game.player.getTicksFrozen());
        assertFalse(game.player.hasEffect(MobEffects.REGENERATION));
        game.player.setHealth(9);
        game.tick(40);
        assertTrue(game.player.hasEffect(MobEffects.REGENERATION));
        game.player.setHealth(20);

        game.player.setGameMode(GameType.CREATIVE);
        // Sentinels 5 and 20 blocks east test the glow radius, and the damaged pickaxe in the feet
        // slot tests the repair passive.
        Sentinel near = sentinel(5), far = sentinel(20);
        hold("twilight_prism", "resonance_heart");
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        pickaxe.setDamageValue(5);
        game.player.setItemSlot(EquipmentSlot.FEET, pickaxe);
        game.tick(40);
        // Both sentinels are discarded before the checks, so they never outlive a failed
        // assertion.
        near.discard();
        far.discard();
        game.player.setGameMode(GameType.SURVIVAL);
        assertTrue(near.hasEffect(MobEffects.GLOWING));
        assertFalse(far.hasEffect(MobEffects.GLOWING));
        // One interval repairs one point of damage, taking 5 down to 4.
        assertEquals(4, pickaxe.getDamageValue());
        // Clearing the feet and offhand slots keeps the pickaxe and the offhand relic from
        // carrying into later tests.
        game.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        game.player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
    }

    @Test
    void relicTooltipShowsTwoFragmentsThenThePassive() {
        assertEquals(List.of("Twilight Prism", "Twilight Prism, fragment 1", "Twilight Prism, fragment 2", "Held: hostile mobs nearby glow"),
                stack("twilight_prism").getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL).stream()
                        .map(line -> line.getString()).toList());
    }

    @Test
    void sentinelSpawnEggSpawnsItsMarkAtTheClickedFace() {
        for (Sentinel.Mark mark : Sentinel.Mark.values()) {
            // Marks sit three blocks apart from x 40, so each spawn box holds only that mark's
            // sentinel.
            int x = 40 + 3 * mark.ordinal();
            game.give("neroruins:sentinel_" + mark.name().toLowerCase() + "_spawn_egg", 1);
            // Clicking the top of the block at y -1 spawns the sentinel on it, centred at x + 0.5,
            // y 0, z 0.5.
            game.useBlock(at(x, -1, 0));
            List<Sentinel> spawned = game.player.level().getEntitiesOfClass(Sentinel.class, new AABB(x, 0, 0, x + 1, 1, 1), e -> true);
            assertEquals(1, spawned.size());
            assertEquals(mark, spawned.get(0).mark());
            assertEquals(List.of(x + 0.5, 0.0, 0.5), List.of(spawned.get(0).getX(), spawned.get(0).getY(), spawned.get(0).getZ()));
            spawned.get(0).discard();
            // In survival the egg is used up.
            assertTrue(hand().isEmpty());
        }
    }

    @Test
    void keycardsCarryTheirTierWhichCardReadersCheck() {
        assertEquals(List.of(1, 2, 3), List.of("survey", "security", "command").stream()
                .map(card -> KeycardCompat.tier(stack(card + "_keycard")).getAsInt()).toList());
        game.place(at(60, 0, 0), "neroruins:card_reader[tier=2]", null);
        game.place(at(62, 0, 0), "neroruins:sealed_door", null);
        game.give("neroruins:survey_keycard", 1);
        game.useBlock(at(60, 0, 0));
        // Tier 1 is below the reader's tier 2, so access is denied and the door two blocks away
        // stays shut.
        assertEquals("Access denied: keycard tier 2 or higher needed.", received());
        assertFalse(game.player.level().getBlockState(at(62, 0, 0)).getValue(SealedDoorBlock.OPEN));
        game.give("neroruins:security_keycard", 1);
        game.useBlock(at(60, 0, 0));
        assertTrue(game.player.level().getBlockState(at(60, 0, 0)).getValue(CardReaderBlock.ACCEPTED));
        assertTrue(game.player.level().getBlockState(at(62, 0, 0)).getValue(SealedDoorBlock.OPEN));
    }

    /**
     * Turns structure generation on or off for each of the six ruin families.
     */
    private static void generate(String enabled) {
        for (String family : List.of("latticeTemple", "halcyonArk", "surveyLab", "colonyField", "crashSite", "bunker")) {
            config("worldgen." + family + ".enabled", enabled);
        }
    }

    private static void hold(String main, String off) {
        game.player.setItemSlot(EquipmentSlot.MAINHAND, stack(main));
        game.player.setItemSlot(EquipmentSlot.OFFHAND, stack(off));
    }

    /**
     * Builds one of any neroruins item by path, and the keycards use it too.
     */
    private static ItemStack stack(String relic) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("neroruins", relic)));
    }

    /**
     * Spawns a Mark 1 sentinel from an egg at the given x and returns it from the one-block box it
     * lands in.
     */
    private static Sentinel sentinel(int east) {
        game.give("neroruins:sentinel_mk1_spawn_egg", 1);
        game.useBlock(at(east, -1, 0));
        return game.player.level().getEntitiesOfClass(Sentinel.class, new AABB(east, 0, 0, east + 1, 1, 1), e -> true).get(0);
    }
}
