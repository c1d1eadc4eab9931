/*
 * Static helpers shared by the loot conditions: one checks the format of a mod id, the other
 * clamps a scaled relic chance.
 */
package za.co.weldedor.neroruins.loot;

import java.util.regex.Pattern;

public final class LootRules {
    /**
     * Whole-string match: a lowercase letter and then 1 to 63 of lowercase letters, digits,
     * underscore or hyphen, so "a" alone fails.
     */
    private static final Pattern MOD_ID = Pattern.compile("[a-z][a-z0-9_-]{1,63}");

    private LootRules() {
    }

    public static boolean isValidModId(String id) {
        return id != null && MOD_ID.matcher(id).matches();
    }

    public static float relicChance(float base, double multiplier) {
        double chance = base * multiplier;
        // A non-finite or non-positive product gives 0 and anything above 1 is capped, e.g. base
        // 0.4 times 3.0 gives 1.2, which returns 1.0.
        return Double.isFinite(chance) && chance > 0.0D ? (float) Math.min(1.0D, chance) : 0.0F;
    }
}
