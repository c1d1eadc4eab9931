/*
 * Places six log terminals in one spot, each holding the next Earth log, and archives each through
 * the screen's button: the first save opens the FIRST_LOG gate, and the sixth also opens the Earth
 * codex gate and adds the unlock line. A further raw button click then gets the duplicate message.
 * A second test checks TerminalAccess.mayArchive on button index, terminal validity and log id.
 */
package za.co.weldedor.neroruins.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.progression.RuinMilestones;

/** The log terminal: its menu and screen, the archive button and its milestones. */
class LogTerminalTest extends GameTest {
    @Test
    void archiveButtonSavesTheLogAndTheSixthOfAChapterUnlocksIt() {
        assertFalse(ProgressionGates.isOpen(game.player, RuinMilestones.FIRST_LOG));
        for (int i = 1; i <= 6; i++) {
            // Placing at the same spot on each pass swaps in a terminal holding log earth.i.
            game.place(at(2, 0, 2), "neroruins:log_terminal", "{\"log_id\":\"neroruins:earth." + i + "\"}");
            game.useBlock(at(2, 0, 2));
            game.tick(1);
            assertEquals("Log Terminal\nEarth, log " + i + "\nNot yet in your archive.\n[0] Archive", game.screen());
            assertTrue(game.press("Archive"));
            assertEquals(i < 6 ? "Log saved to your archive." : "Log saved to your archive.\nCodex chapter unlocked: Earth", received());
            assertTrue(ProgressionGates.isOpen(game.player, RuinMilestones.FIRST_LOG));
            assertEquals(i == 6, ProgressionGates.isOpen(game.player, RuinMilestones.codexGate("earth")));
        }
        assertEquals("Log Terminal\nEarth, log 6\nIn your archive.\n[0] Archive (inactive)", game.screen());
        // The screen greys the button out, but a click that still reaches the server is a duplicate.
        assertTrue(game.player.containerMenu.clickMenuButton(game.player, 0));
        assertEquals("This log is already in your archive.", received());
        game.player.closeContainer();
    }

    @Test
    void onlyButtonZeroOfAValidTerminalWithACatalogueLogMayArchive() {
        assertTrue(TerminalAccess.mayArchive(0, true, "neroruins:mars.3"));
        assertFalse(TerminalAccess.mayArchive(1, true, "neroruins:mars.3"));
        assertFalse(TerminalAccess.mayArchive(0, false, "neroruins:mars.3"));
        // Each id is refused even with button 0 and a valid terminal: empty, log 7, a venus log,
        // another namespace, and no log number.
        for (String id : new String[] {"", "neroruins:mars.7", "neroruins:venus.1", "minecraft:mars.3", "neroruins:mars"}) {
            assertFalse(TerminalAccess.mayArchive(0, true, id), id);
        }
    }
}
