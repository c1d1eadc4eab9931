/*
 * Rolls a test loot table through a vault claim and then directly, to check the mod-loaded and
 * relic-chance conditions. It then checks the rules they rest on: which mod ids are valid, and how
 * a base relic chance is scaled by the configured rarity and capped.
 */
package za.co.weldedor.neroruins.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.parameters.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;

/** The mod's loot conditions in a loot table the server rolls, and the rules behind them. */
class LootConditionsTest extends GameTest {
    /** A test table: a diamond if this mod is loaded, paper if an absent one is, gold at a relic chance of 0.25. */
    private static final String TABLE = "neroruins_test:conditions";

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    @Test
    void aVaultRollsATableWithTheModsConditions() {
        // At the highest relic rarity, a quarter chance is certain.
        config("loot.relicRarity", "4.0");
        // The finally block puts rarity back to 1.0 even if the claim fails, so the direct rolls
        // below use the default.
        try {
            game.place(at(3, 0, 3), "neroruins:vault_cache", "{\"loot_table\":\"" + TABLE + "\"}");
            game.useBlock(at(3, 0, 3));
            game.press("Claim");
            // The third slot stays empty because the paper entry's mod is absent.
            assertEquals(List.of("diamond", "gold_ingot", "air"), IntStream.range(0, 3).mapToObj(game.player.getInventory()::getItem).map(LootConditionsTest::id).toList());
        } finally {
            config("loot.relicRarity", "1.0");
        }
        LootTable table = game.server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(TABLE)));
        LootParams params = new LootParams.Builder(game.server.overworld()).withParameter(LootContextParams.ORIGIN, Vec3.ZERO).create(LootContextParamSets.CHEST);
        int gold = 0;
        // Four hundred fixed seeds at the default rarity give an expected 100 gold ingots, and the
        // window of 60 to 140 allows for chance.
        for (long seed = 0; seed < 400; seed++) for (ItemStack stack : table.getRandomItems(params, seed)) if (id(stack).equals("gold_ingot")) gold++;
        assertTrue(gold > 60 && gold < 140, "a quarter of 400 rolls: " + gold);
    }

    @Test
    void modIdsAndRelicChancesAreBounded() {
        // Valid ids run from 2 to 64 characters and start with a lowercase letter; hyphens may
        // follow.
        assertTrue(LootRules.isValidModId("ab") && LootRules.isValidModId("a" + "-".repeat(63)));
        for (String bad : new String[] {null, "a", "1ab", "Ab", "a" + "b".repeat(64), "a b"}) assertFalse(LootRules.isValidModId(bad), bad);
        // 0.3 × 4 = 1.2 is capped at 1, and 0.25 × 0.25 = 0.0625.
        assertEquals(1.0F, LootRules.relicChance(0.3F, 4.0));
        assertEquals(0.0625F, LootRules.relicChance(0.25F, 0.25));
        // A rarity that is NaN, infinite or negative gives no chance at all.
        for (double bad : new double[] {Double.NaN, Double.POSITIVE_INFINITY, -1.0}) assertEquals(0.0F, LootRules.relicChance(0.5F, bad));
        // The codecs apply the same limits when a table is parsed, so a bad mod id and a chance
        // above 1 both fail.
        assertTrue(ModLoadedCondition.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{mod:'Bad Mod'}")).error().isPresent());
        assertTrue(RelicChanceCondition.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{chance:1.5}")).error().isPresent());
    }
}
