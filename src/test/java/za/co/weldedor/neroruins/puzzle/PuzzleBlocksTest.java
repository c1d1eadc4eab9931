/*
 * Works each chamber puzzle block in place. room builds a sealed door and a sealed puzzle vault
 * three blocks east of the puzzle, and the test then works the puzzle. assertOpened checks that
 * the door, the vault seal and the PUZZLE_SOLVER milestone all changed together. Each test uses
 * its own x range so rooms do not overlap. Before each test the main hand is emptied, the
 * milestone closed and chat drained, because readers and sockets read the held item. The last test
 * drives GlyphLockMenu directly to pin its status and cooldown timing.
 */
package za.co.weldedor.neroruins.puzzle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.vault.VaultCacheBlockEntity;

/** The chamber puzzles a player works in a ruin: glyph lock, conduits, pylons, card reader, relic socket. */
class PuzzleBlocksTest extends GameTest {
    @BeforeEach
    void emptyHandedWithTheMilestoneClosed() {
        game.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        ProgressionGates.close(game.player, RuinMilestones.PUZZLE_SOLVER);
        received();
    }

    /** A sealed door and a sealed puzzle cache beside a puzzle at x, and the player beside them. */
    private static void room(int x) {
        // The door is at z 3 and the cache at z -3, so assertOpened can find both from x alone.
        game.place(at(x + 3, 0, 3), "neroruins:sealed_door", null);
        game.place(at(x + 3, 0, -3), "neroruins:vault_cache", "{\"puzzle\":true,\"loot_table\":\"neroruins:tier/1\"}");
        // The player stands at z 2.5 beside the puzzle, within reach of it.
        game.moveTo(x + 0.5, 0, 2.5);
    }

    private static void assertOpened(int x, boolean opened) {
        assertEquals(opened, game.server.overworld().getBlockState(at(x + 3, 0, 3)).getValue(SealedDoorBlock.OPEN));
        // The seal reads the opposite way to the door: an opened puzzle means an unsealed cache.
        assertEquals(!opened, ((VaultCacheBlockEntity) game.server.overworld().getBlockEntity(at(x + 3, 0, -3))).sealed());
        assertEquals(opened, ProgressionGates.isOpen(game.player, RuinMilestones.PUZZLE_SOLVER));
    }

    private static BlockState state(BlockPos pos) {
        return game.server.overworld().getBlockState(pos);
    }

    private static void press(String... keys) {
        // Each key must be found and pressed. The key's label is the failure message.
        for (String key : keys) assertTrue(game.press(key), key);
    }

    @Test
    void glyphLockKeypadSolvesWithItsSequenceAfterAWrongEntryCoolsDown() {
        room(40);
        // The sequence ends in 15, the top of the 0 to 15 glyph range.
        game.place(at(40, 0, 0), "neroruins:glyph_lock", "{\"sequence\":[3,1,4,15]}");
        game.useBlock(at(40, 0, 0));
        game.tick(1);
        assertTrue(game.screen().startsWith("Glyph Lock\nEntered: - - - -\nEnter four glyphs\n[0] 0\n"));
        // 9 then Clear shows that Clear empties the entry. Then 3, 1 and 4 fill three of the four
        // slots.
        press("9", "Clear", "3", "1", "4");
        assertTrue(game.screen().startsWith("Glyph Lock\nEntered: 3 1 4 -\n"));
        // 14 completes a wrong fourth glyph. A wrong submit clears the entry and starts the
        // cooldown.
        press("14", "Submit");
        assertTrue(game.screen().startsWith("Glyph Lock\nEntered: - - - -\nWrong sequence\n"));
        assertOpened(40, false);
        // The right entry is refused until the cooldown has run out.
        press("3", "1", "4", "15", "Submit");
        assertTrue(game.screen().startsWith("Glyph Lock\nEntered: 3 1 4 15\nCooling down\n"));
        // The right entry was kept through the cooldown, so a bare Submit now opens the lock.
        game.tick(GlyphSequence.COOLDOWN_TICKS);
        press("Submit");
        assertTrue(game.screen().startsWith("Glyph Lock\nEntered: - - - -\nOpen\n"));
        assertEquals("Something unlocks nearby.", received());
        assertOpened(40, true);
        // Closes the lock's menu so it does not stay open into later tests.
        game.player.closeContainer();
    }

    @Test
    void turningConduitsRetracesTheSourceAndAPoweredLockUnlocksAndFreezesTheRun() {
        room(80);
        // The source faces east into a straight piece at x 81 and a corner at x 82. The lock is
        // one block south of the corner.
        game.place(at(80, 0, 0), "neroruins:conduit_source[facing=east]", null);
        game.place(at(81, 0, 0), "neroruins:conduit[facing=east]", null);
        game.place(at(82, 0, 0), "neroruins:conduit[facing=west,corner=true]", null);
        game.place(at(82, 0, 1), "neroruins:conduit_lock", null);
        // The corner joins west and north: the run lights the straight piece but stops at the corner.
        game.useBlock(at(82, 0, 0));
        // Facing north, the corner joins north and east, with no west face toward the run. So the
        // straight piece lights but the corner does not.
        assertEquals(Direction.NORTH, state(at(82, 0, 0)).getValue(ConduitBlock.FACING));
        assertTrue(state(at(81, 0, 0)).getValue(ConduitBlock.POWERED));
        assertFalse(state(at(82, 0, 0)).getValue(ConduitBlock.POWERED));
        // The second turn, to east, joins east and south. There is still no west face, so nothing
        // unlocks.
        game.useBlock(at(82, 0, 0));
        assertOpened(80, false);
        // Facing south it joins south and west, so the run reaches the lock.
        game.useBlock(at(82, 0, 0));
        assertTrue(state(at(82, 0, 0)).getValue(ConduitBlock.POWERED));
        assertTrue(state(at(82, 0, 1)).getValue(ConduitLockBlock.POWERED));
        assertEquals("Something unlocks nearby.", received());
        assertOpened(80, true);
        // Once the lock is powered the run is frozen: using a conduit is consumed without turning
        // it.
        assertEquals(InteractionResult.CONSUME, game.useBlock(at(81, 0, 0)));
        assertEquals(Direction.EAST, state(at(81, 0, 0)).getValue(ConduitBlock.FACING));
    }

    @Test
    void eachPylonUseStepsItsPitchWithAChimeAndAllOnTargetUnlocks() {
        room(120);
        // One pylon is at pitch 1 aiming for 2, the other at pitch 7 aiming for 0. One use each
        // brings both onto target.
        game.place(at(120, 0, 0), "neroruins:resonance_pylon[index=0,pitch=1,target=2]", null);
        game.place(at(122, 0, 0), "neroruins:resonance_pylon[index=1,pitch=7,target=0]", null);
        ServerLevel level = game.server.overworld();
        game.useBlock(at(120, 0, 0));
        assertEquals(2, state(at(120, 0, 0)).getValue(ResonancePylonBlock.PITCH));
        // The level records each sound played, so the last entry is the chime from this use.
        ServerLevel.Sound chime = level.sounds.get(level.sounds.size() - 1);
        assertEquals(SoundEvents.NOTE_BLOCK_CHIME.value(), chime.sound());
        // The chime's pitch comes from the new step, 2.
        assertEquals(ResonanceTuning.soundPitch(2), chime.pitch());
        assertOpened(120, false);
        // 7 wraps round to 0, the second pylon's target.
        game.useBlock(at(122, 0, 0));
        assertEquals(0, state(at(122, 0, 0)).getValue(ResonancePylonBlock.PITCH));
        assertEquals("Something unlocks nearby.", received());
        assertOpened(120, true);
        // After solving, further uses are consumed and the pitch stays at 2.
        assertEquals(InteractionResult.CONSUME, game.useBlock(at(120, 0, 0)));
        assertEquals(2, state(at(120, 0, 0)).getValue(ResonancePylonBlock.PITCH));
    }

    @Test
    void cardReaderAcceptsACardOfItsTierOrHigherAndDeniesOthers() {
        room(160);
        game.place(at(160, 0, 0), "neroruins:card_reader[tier=2]", null);
        // Paper has no tier and the survey keycard is below tier 2. Each gets the same denial, so
        // two lines arrive.
        game.give("minecraft:paper", 1);
        game.useBlock(at(160, 0, 0));
        game.give("neroruins:survey_keycard", 1);
        game.useBlock(at(160, 0, 0));
        assertEquals("Access denied: keycard tier 2 or higher needed.\nAccess denied: keycard tier 2 or higher needed.", received());
        assertOpened(160, false);
        // The tier 2 reader accepts the security keycard, which shows that card's tier is 2 or
        // more.
        game.give("neroruins:security_keycard", 1);
        game.useBlock(at(160, 0, 0));
        assertTrue(state(at(160, 0, 0)).getValue(CardReaderBlock.ACCEPTED));
        assertEquals("Something unlocks nearby.", received());
        assertOpened(160, true);
    }

    @Test
    void relicSocketLightsForItsChaptersRelicAndNamesItOtherwise() {
        room(200);
        game.place(at(200, 0, 0), "neroruins:relic_socket[chapter=1]", null);
        // The lens is not this chapter's relic. The refusal names the relic that chapter 1 needs.
        game.give("neroruins:pale_survey_lens", 1);
        game.useBlock(at(200, 0, 0));
        assertEquals("The socket needs the Surveyor's Compass.", received());
        assertOpened(200, false);
        game.give("neroruins:surveyors_compass", 1);
        game.useBlock(at(200, 0, 0));
        assertTrue(state(at(200, 0, 0)).getValue(RelicSocketBlock.LIT));
        assertEquals("The relic is returned to its socket.\nSomething unlocks nearby.", received());
        assertOpened(200, true);
        // Socketing does not empty the player's hand.
        assertFalse(game.player.getMainHandItem().isEmpty());
    }

    @Test
    void keypadStatusShowsWrongOnlyUntilTheNextKeyAndEnteringOnceTheCooldownEnds() {
        // No room is built here, because this test only reads the menu's state.
        game.moveTo(240.5, 0, 2.5);
        game.place(at(240, 0, 0), "neroruins:glyph_lock", "{\"sequence\":[5,6,7,16]}");
        // Glyph 16 is past 15, so this lock's sequence is invalid and its menu reports INERT.
        GlyphLockMenu inert = new GlyphLockMenu(1, game.player.getInventory(), (GlyphLockBlockEntity) game.server.overworld().getBlockEntity(at(240, 0, 0)));
        assertEquals(GlyphLockMenu.INERT, inert.status());
        game.place(at(242, 0, 0), "neroruins:glyph_lock", "{\"sequence\":[5,6,7,8]}");
        GlyphLockMenu menu = new GlyphLockMenu(2, game.player.getInventory(), (GlyphLockBlockEntity) game.server.overworld().getBlockEntity(at(242, 0, 0)));
        for (int key : new int[] {5, 6, 7, GlyphLockMenu.SUBMIT}) menu.clickMenuButton(game.player, key);
        // Three glyphs are not submitted; a fifth is dropped.
        assertEquals(3, menu.count());
        menu.clickMenuButton(game.player, 9);
        menu.clickMenuButton(game.player, 8);
        // entered counts from zero, so index 3 is the fourth slot.
        assertEquals(9, menu.entered(3));
        // A button id past SUBMIT is refused.
        assertFalse(menu.clickMenuButton(game.player, GlyphLockMenu.SUBMIT + 1));
        // 5, 6, 7, 9 is wrong. WRONG holds for COOLDOWN_TICKS minus one ticks and becomes ENTERING
        // on the last tick.
        menu.clickMenuButton(game.player, GlyphLockMenu.SUBMIT);
        assertEquals(GlyphLockMenu.WRONG, menu.status());
        game.tick(GlyphSequence.COOLDOWN_TICKS - 1);
        assertEquals(GlyphLockMenu.WRONG, menu.status());
        game.tick(1);
        assertEquals(GlyphLockMenu.ENTERING, menu.status());
        // 1, 1, 1, 1 is wrong again. The 5 pressed right after replaces WRONG with COOLING,
        // because the new cooldown is still running.
        for (int key : new int[] {1, 1, 1, 1, GlyphLockMenu.SUBMIT, 5}) menu.clickMenuButton(game.player, key);
        assertEquals(GlyphLockMenu.COOLING, menu.status());
        game.tick(GlyphSequence.COOLDOWN_TICKS);
        // CLEAR empties the 5 left over, then the right sequence opens the lock. The 2 pressed
        // after opening is not entered, so the count stays 0.
        for (int key : new int[] {GlyphLockMenu.CLEAR, 5, 6, 7, 8, GlyphLockMenu.SUBMIT, 2}) menu.clickMenuButton(game.player, key);
        assertEquals(GlyphLockMenu.OPEN, menu.status());
        assertEquals(0, menu.count());
    }
}
