/*
 * Keycard item whose tier is fixed at construction. The constructor throws for any tier outside
 * MIN_TIER to MAX_TIER, which is 1 to 3.
 */
package za.co.weldedor.neroruins.puzzle;

import net.minecraft.world.item.Item;

/** Tiered keycard. Tier determines which readers it opens. */
public final class KeycardItem extends Item {
    public static final int MIN_TIER = 1;
    public static final int MAX_TIER = 3;

    private final int tier;

    public KeycardItem(int tier, Item.Properties properties) {
        super(properties);
        if (tier < MIN_TIER || tier > MAX_TIER) {
            throw new IllegalArgumentException("Invalid keycard tier");
        }
        this.tier = tier;
    }

    public int tier() { return tier; }
}
