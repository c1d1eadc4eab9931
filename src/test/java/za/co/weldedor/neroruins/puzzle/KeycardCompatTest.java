package za.co.weldedor.neroruins.puzzle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.OptionalInt;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** A keycard's tier against a reader's: equal or higher opens, no card never does. */
class KeycardCompatTest {
    @Test
    void aCardOpensReadersOfItsTierAndBelow() {
        assertTrue(KeycardCompat.opens(OptionalInt.of(2), 2));
        assertTrue(KeycardCompat.opens(OptionalInt.of(3), 1));
        assertFalse(KeycardCompat.opens(OptionalInt.of(1), 2));
        assertFalse(KeycardCompat.opens(OptionalInt.empty(), 0));
        assertEquals(OptionalInt.empty(), KeycardCompat.tier(null));
        assertEquals(OptionalInt.empty(), KeycardCompat.tier(ItemStack.EMPTY));
    }
}
