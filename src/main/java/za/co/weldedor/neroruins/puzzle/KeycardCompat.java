/*
 * Turns an item stack into an optional keycard tier and compares it with a reader's required tier
 * for CardReaderBlock.
 */
package za.co.weldedor.neroruins.puzzle;

import java.util.OptionalInt;

import net.minecraft.world.item.ItemStack;

/** Reads keycard tiers from item stacks and checks them against reader tiers. */
public final class KeycardCompat {
    private KeycardCompat() {}

    public static OptionalInt tier(ItemStack stack) {
        if (stack != null && !stack.isEmpty() && stack.getItem() instanceof KeycardItem card) {
            return OptionalInt.of(card.tier());
        }
        return OptionalInt.empty();
    }

    public static boolean opens(OptionalInt cardTier, int requiredTier) {
        // A higher tier opens lower readers, and an empty tier never opens.
        return cardTier.isPresent() && cardTier.getAsInt() >= requiredTier;
    }
}
