/*
 * Declares one settings schema under the "neroruins" namespace and attaches each setting to it as
 * a typed ConfigValue handle, covering per-structure worldgen switches, a relic rarity multiplier,
 * vault, guardian and trap switches, privacy retention settings and notification and archive
 * options. Callers read values through these public handles, except telemetry, which is read
 * through isTelemetryEnabled. The handles are built in textual order during class initialization,
 * so the schema already holds every entry when init passes it to ConfigManager.
 */
package za.co.weldedor.neroruins.config;

import za.co.weldedor.nerolandcore.config.ConfigManager;
import za.co.weldedor.nerolandcore.config.ConfigSchema;
import za.co.weldedor.nerolandcore.config.ConfigValue;

public final class NeroRuinsConfig {
    /**
     * SCHEMA must stay above every other field, because each of them calls SCHEMA during static
     * initialization; declared below them, it would still be null at that point and class loading
     * would fail with a NullPointerException.
     */
    public static final ConfigSchema SCHEMA = ConfigSchema.create("neroruins", "NeroRuins configuration.");
    /**
     * Kept private and read only through isTelemetryEnabled. It is also the only entry whose
     * third argument (live) is false rather than true.
     */
    private static final ConfigValue<Boolean> TELEMETRY = SCHEMA.bool("telemetryEnabled", true, false,
            "send anonymous, NeroRuins-only crash reports (Sentry, EU servers) - ON by default. Sends the stack trace, mod/MC/loader/OS/Java versions and your other installed mods' ids and versions; never your IP, username, UUID, world data or chat; file paths are scrubbed of your account name. Set false to opt out of all of it (takes effect on restart). See PRIVACY.md");
    /**
     * Each structure kind has its own key under the shared "worldgen." prefix, and all of them
     * default to true, so a fresh config generates every kind.
     */
    public static final ConfigValue<Boolean> LATTICE_TEMPLES = SCHEMA.bool("worldgen.latticeTemple.enabled", true, true, "Generate Lattice temples.");
    public static final ConfigValue<Boolean> HALCYON_ARKS = SCHEMA.bool("worldgen.halcyonArk.enabled", true, true, "Generate Halcyon arks.");
    public static final ConfigValue<Boolean> SURVEY_LABS = SCHEMA.bool("worldgen.surveyLab.enabled", true, true, "Generate survey labs.");
    public static final ConfigValue<Boolean> COLONY_FIELDS = SCHEMA.bool("worldgen.colonyField.enabled", true, true, "Generate colony fields.");
    public static final ConfigValue<Boolean> CRASH_SITES = SCHEMA.bool("worldgen.crashSite.enabled", true, true, "Generate crash sites.");
    public static final ConfigValue<Boolean> BUNKERS = SCHEMA.bool("worldgen.bunker.enabled", true, true, "Generate bunkers.");
    /**
     * The default of 1.0 leaves drop chances unchanged, and since the value is a multiplier, 2.0
     * would double a chance and 0.5 would halve it.
     */
    public static final ConfigValue<Double> RELIC_RARITY = SCHEMA.doubleRange("loot.relicRarity", 1.0, 0.25, 4.0, true, "Multiplier for relic drop chances.");
    public static final ConfigValue<Boolean> VAULTS_ENABLED = SCHEMA.bool("vaults.enabled", true, true, "Enable vault interactions.");
    /**
     * The listed policies appear only in the description text, and this call declares the value as
     * a plain string with no set of allowed choices.
     */
    public static final ConfigValue<String> VAULT_MODE = SCHEMA.string("vaults.mode", "per_player", true,
            "Vault claim policy: per_player, first_come, or timed(hours).");
    public static final ConfigValue<Boolean> GUARDIANS_ENABLED = SCHEMA.bool("guardians.enabled", true, true, "Enable ruin guardians.");
    public static final ConfigValue<Boolean> TRAPS_ENABLED = SCHEMA.bool("traps.enabled", true, true, "Enable ruin traps.");
    /**
     * The default of 365 keeps discovery positions for one year, and 0 switches to keeping them
     * until erasure, as the description states.
     */
    public static final ConfigValue<Integer> EXPEDITION_RETENTION_DAYS = SCHEMA.intRange("privacy.expeditionRetentionDays", 365, 0, 36_500, true,
            "Days to retain discovery positions; zero keeps positions until erasure.");
    /**
     * Unlike expedition retention, this defaults to 0, so by its own description vault claims are
     * kept until erasure unless an admin sets a number of days.
     */
    public static final ConfigValue<Integer> CLAIM_RETENTION_DAYS = SCHEMA.intRange("privacy.claimRetentionDays", 0, 0, 36_500, true,
            "Days to retain vault claims; zero keeps claims until erasure.");
    public static final ConfigValue<String> ARCHIVE_RETENTION = SCHEMA.string("privacy.archiveRetention", "until_erasure", true, "Archive retention policy.");
    public static final ConfigValue<Boolean> RECORD_POSITIONS = SCHEMA.bool("privacy.recordDiscoveryPositions", true, true, "Keep a discoverer's own ruin positions.");
    /**
     * Notifications are opt-in, since this is the only switch besides KEEP_SHARDS that defaults to
     * false.
     */
    public static final ConfigValue<Boolean> PUSH_NOTIFICATIONS = SCHEMA.bool("pushNotifications.enabled", false, true, "Allow ruin chapter notifications.");
    public static final ConfigValue<Boolean> KEEP_SHARDS = SCHEMA.bool("archive.keepShards", false, true, "Keep data shards after archiving their contents.");

    /**
     * Only static members are used, so the private constructor prevents instances from being
     * created.
     */
    private NeroRuinsConfig() {}

    public static boolean isTelemetryEnabled() {
        return TELEMETRY.get();
    }

    public static void init() {
        ConfigManager.register(SCHEMA);
    }
}
