/*
 * Reads the generated neroruins.toml to check each key's default and comment. It then changes
 * values through config() and reads them back through NeroRuinsConfig to see clamping, fallback to
 * the default, and the telemetry setting that waits for a restart. The vault test switches vaults
 * off and back on around a claim.
 */
package za.co.weldedor.neroruins.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;

/** The neroruins config file: every key with its default, values held to their bounds, and the vault switch. */
class NeroRuinsConfigTest extends GameTest {
    /**
     * Space-separated key=value pairs. String values keep their TOML quotes so they match the file
     * text exactly.
     */
    private static final String DEFAULTS = "telemetryEnabled=true worldgen.latticeTemple.enabled=true worldgen.halcyonArk.enabled=true worldgen.surveyLab.enabled=true"
            + " worldgen.colonyField.enabled=true worldgen.crashSite.enabled=true worldgen.bunker.enabled=true loot.relicRarity=1.0 vaults.enabled=true"
            + " vaults.mode=\"per_player\" guardians.enabled=true traps.enabled=true privacy.expeditionRetentionDays=365 privacy.claimRetentionDays=0"
            + " privacy.archiveRetention=\"until_erasure\" privacy.recordDiscoveryPositions=true pushNotifications.enabled=false archive.keepShards=false";

    @Test
    void theFileHoldsEveryKeyWithItsDefaultAndValuesAreHeldToTheirBounds() throws Exception {
        String file = Files.readString(GAME_DIR.resolve("config/neroruins.toml"));
        for (String pair : DEFAULTS.split(" ")) {
            String[] kv = pair.split("=");
            // Each key must sit right under a comment line that states its default. For example,
            // "Default: 1.0. Applies …" comes directly before "loot.relicRarity = ".
            assertTrue(Pattern.compile("Default: " + Pattern.quote(kv[1]) + "\\. Applies [^\n]*\n" + Pattern.quote(kv[0]) + " = ").matcher(file).find(), kv[0]);
        }
        // Eighteen assignments, the same as the number of pairs above, so the file holds no other
        // keys.
        assertEquals(18, file.lines().filter(line -> line.matches("[\\w.]+ = .*")).count());
        for (String line : new String[] {"Range: 0.25 to 4.0. Default: 1.0", "Range: 0 to 36500. Default: 365", "after a restart.\ntelemetryEnabled"})
            assertTrue(file.contains(line), line);
        try {
            // Out-of-range values are clamped and written back to the file: 9 becomes 4.0, 0.1
            // becomes 0.25, -5 becomes 0, and 99999 becomes 36500.
            config("loot.relicRarity", "9");
            assertEquals(4.0, NeroRuinsConfig.RELIC_RARITY.get());
            assertTrue(Files.readString(GAME_DIR.resolve("config/neroruins.toml")).contains("\nloot.relicRarity = 4.0\n"));
            config("loot.relicRarity", "0.1");
            assertEquals(0.25, NeroRuinsConfig.RELIC_RARITY.get());
            config("privacy.expeditionRetentionDays", "-5");
            assertEquals(0, NeroRuinsConfig.EXPEDITION_RETENTION_DAYS.get());
            config("privacy.claimRetentionDays", "99999");
            assertEquals(36_500, NeroRuinsConfig.CLAIM_RETENTION_DAYS.get());
            // Text that is no number takes the default.
            config("privacy.expeditionRetentionDays", "forever");
            assertEquals(365, NeroRuinsConfig.EXPEDITION_RETENTION_DAYS.get());
            // Telemetry keeps its setting until a restart.
            config("telemetryEnabled", "false");
            assertTrue(NeroRuinsConfig.isTelemetryEnabled());
        } finally {
            // Restores rarity, claim retention and telemetry for later tests.
            config("loot.relicRarity", "1.0");
            config("privacy.claimRetentionDays", "0");
            config("telemetryEnabled", "true");
        }
    }

    @Test
    void vaultsSwitchedOffAreUnavailable() {
        config("vaults.enabled", "false");
        try {
            game.place(at(2, 0, 2), "neroruins:vault_cache", "{\"loot_table\":\"neroruins:tier/1\"}");
            game.useBlock(at(2, 0, 2));
            game.press("Claim");
            assertTrue(game.screen().contains("Unavailable"), game.screen());
            // Pressing Claim while vaults are off gives nothing, and the first inventory slot
            // stays empty.
            assertTrue(game.player.getInventory().getItem(0).isEmpty());
        } finally {
            config("vaults.enabled", "true");
        }
        // Once vaults are back on, the same cache can still be claimed, so the refused press
        // recorded no claim.
        game.useBlock(at(2, 0, 2));
        game.press("Claim");
        assertTrue(game.screen().contains("Claimed"), game.screen());
    }
}
