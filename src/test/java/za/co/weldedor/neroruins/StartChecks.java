/*
 * Holds shared assertions that each loader's test runs after that loader's start. started compares
 * config keys and neroruins registry entries against fixed expectations and then exercises the
 * hooks and client registrations; snapshotsOpenScreens checks that the two snapshot payloads open
 * their screens. Both drive the same Session and read its received queue, so started drains that
 * queue and clears the screen before it returns. Registry entries are compared as a registry key
 * plus an id, found by reflection over the registry holder classes and over BuiltInRegistries.
 */
package za.co.weldedor.neroruins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import host.Session;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import za.co.weldedor.nerolandcore.data.PlayerDataExport;
import za.co.weldedor.nerolandcore.link.NeroLinkRegistry;
import za.co.weldedor.nerolandcore.map.MapLayerInfo;
import za.co.weldedor.nerolandcore.map.MapLayerRegistry;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.client.CodexScreen;
import za.co.weldedor.neroruins.client.ExpeditionMapScreen;
import za.co.weldedor.neroruins.client.GlyphLockScreen;
import za.co.weldedor.neroruins.client.LogTerminalRenderer;
import za.co.weldedor.neroruins.client.LogTerminalScreen;
import za.co.weldedor.neroruins.client.SentinelRenderer;
import za.co.weldedor.neroruins.client.VaultCacheScreen;
import za.co.weldedor.neroruins.lifecycle.ServerState;
import za.co.weldedor.neroruins.progression.QuestHooks;
import za.co.weldedor.neroruins.registry.ModBlockEntities;
import za.co.weldedor.neroruins.registry.ModEntities;
import za.co.weldedor.neroruins.registry.ModMenuTypes;

/** What every loader's start must leave behind, checked the same way for Fabric, Forge and NeoForge. */
public final class StartChecks {
    /**
     * Exactly these keys must appear in the config file, no more and no fewer, so a new config
     * option needs its key added here.
     */
    private static final Set<String> CONFIG_KEYS = Set.of("telemetryEnabled", "worldgen.latticeTemple.enabled",
            "worldgen.halcyonArk.enabled", "worldgen.surveyLab.enabled", "worldgen.colonyField.enabled", "worldgen.crashSite.enabled",
            "worldgen.bunker.enabled", "loot.relicRarity", "vaults.enabled", "vaults.mode", "guardians.enabled", "traps.enabled",
            "privacy.expeditionRetentionDays", "privacy.claimRetentionDays", "privacy.archiveRetention",
            "privacy.recordDiscoveryPositions", "pushNotifications.enabled", "archive.keepShards");
    /**
     * Simple names of classes in za.co.weldedor.neroruins.registry whose static fields declare
     * entries; a registry class missing here leaves its entries on the registered side only, and
     * the comparison fails.
     */
    private static final String[] REGISTRY_CLASSES = {"ModBlocks", "ModBlockEntities", "ModItems", "ModCreativeTab", "ModEntities",
        "ModMenuTypes", "ModLootConditions", "ModWorldgen", "ModProcessors"};

    private StartChecks() {
    }

    /** Config, registries, hooks, commands, client screens and renderers, after the loader's start. */
    public static void started(Session game) throws Exception {
        // Read before any registry class is touched here, so an entry only this check would load counts as missing.
        Set<String> registered = new TreeSet<>();
        // Each line is the registry key and the entry id joined by a space, the same form keyOf
        // builds for the declared side.
        for (Registry<?> registry : registries())
            for (var id : registry.keySet()) if (id.getNamespace().equals("neroruins")) registered.add(registry.key().identifier() + " " + id);
        // A key is the text before the first " = " on a line that does not start with #, so a
        // commented-out default does not count.
        assertEquals(CONFIG_KEYS, Files.readAllLines(GameTest.GAME_DIR.resolve("config/neroruins.toml")).stream()
                .filter(line -> line.contains(" = ") && !line.startsWith("#")).map(line -> line.substring(0, line.indexOf(" = "))).collect(Collectors.toSet()));
        Set<String> declared = new TreeSet<>();
        for (String name : REGISTRY_CLASSES) {
            for (Field field : Class.forName("za.co.weldedor.neroruins.registry." + name).getDeclaredFields()) {
                // Only static fields can be read with a null target.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // A collection field, such as the SENTINELS list, is checked entry by entry; a
                // null field becomes an empty string, which is not an entry and adds nothing.
                for (Object entry : value instanceof Collection<?> list ? list : List.of(value == null ? "" : value))
                    if (entry instanceof RegistrationProvider.RegistryEntry<?> held) declared.add(keyOf(held.get()));
            }
        }
        // Fails both ways: an entry declared but not registered, or registered without being
        // declared.
        assertEquals(declared, registered);
        // A null supplier means this start registered no default attributes for that sentinel
        // type.
        for (var sentinel : ModEntities.SENTINELS) assertNotNull(DefaultAttributes.getSupplier(sentinel.get()));

        // Hooks: server start, commands, player data, link module, map layers, tick and join.
        assertEquals(game.server, ServerState.currentServer());
        game.command("/neroruins codex chapter earth");
        // A fresh player has archived no logs, so the command must answer with the locked message
        // and nothing else.
        assertEquals("That chapter is locked until all six of its logs are archived.", String.join("\n", game.received()));
        game.give("{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"neroruins:earth.1\"}}", 1);
        game.use();
        // Using a data shard for earth.1 must archive that log, and the player data export must
        // show it under neroruins.archive.
        assertTrue(PlayerDataExport.export(game.server, game.player.getUUID()).getAsJsonObject("neroruins").getAsJsonObject("archive").has("neroruins:earth.1"));
        assertTrue(NeroLinkRegistry.modules().stream().anyMatch(module -> module.moduleId().equals("neroruins")));
        // Both layers must be registered; other layers may exist alongside them.
        assertTrue(MapLayerRegistry.layers().stream().map(MapLayerInfo::id).toList().containsAll(List.of(id("ruins"), id("expedition_target"))));
        game.give("neroruins:pale_survey_lens", 1);
        game.tick(40);
        // Forty ticks, two seconds at 20 a second, after the lens is given, night vision must be
        // on, which shows the tick hook runs.
        assertTrue(game.player.hasEffect(MobEffects.NIGHT_VISION));
        ServerPlayer late = new ServerPlayer(game.server, game.server.overworld(), "Late");
        ProgressionGates.open(game.server, late.getUUID(), QuestHooks.UNLOCK_LOG);
        game.server.getPlayerList().placeNewPlayer(late);
        // The gate was opened before Late joined, so it must be closed after placeNewPlayer, which
        // shows the join hook resets it.
        assertFalse(ProgressionGates.isOpen(game.server, late.getUUID(), QuestHooks.UNLOCK_LOG));
        game.server.getPlayerList().remove(late);
        // Drains what joining sent, so later checks start from an empty queue.
        game.received();

        // Client: a screen for each menu, a renderer for each sentinel and for the log terminal.
        Minecraft client = Minecraft.getInstance();
        // Each create must leave the screen registered for that menu type as the current screen.
        MenuScreens.create(ModMenuTypes.LOG_TERMINAL.get(), client, 90, Component.empty());
        assertInstanceOf(LogTerminalScreen.class, client.screen);
        MenuScreens.create(ModMenuTypes.VAULT_CACHE.get(), client, 91, Component.empty());
        assertInstanceOf(VaultCacheScreen.class, client.screen);
        MenuScreens.create(ModMenuTypes.GLYPH_LOCK.get(), client, 92, Component.empty());
        assertInstanceOf(GlyphLockScreen.class, client.screen);
        // Closes the glyph screen so the renderer checks start with none open.
        client.setScreen(null);
        for (var sentinel : ModEntities.SENTINELS) assertInstanceOf(SentinelRenderer.class, client.getEntityRenderer(sentinel.get()));
        assertInstanceOf(LogTerminalRenderer.class, client.getBlockEntityRenderer(ModBlockEntities.LOG_TERMINAL.get()));
    }

    /** The Codex and Expedition Map snapshots travel on the loader's networking and open their screens. */
    public static void snapshotsOpenScreens(Session game) {
        Minecraft client = Minecraft.getInstance();
        client.setScreen(null);
        // Starts with no screen and an empty queue, so the final check sees only what these two
        // actions sent.
        game.received();
        game.command("/neroruins codex");
        // The codex command reaches the client as a CodexSnapshot, whose handler opens this
        // screen.
        assertInstanceOf(CodexScreen.class, client.screen);
        client.setScreen(null);
        game.give("neroruins:expedition_map", 1);
        game.use();
        // Using the map sends an ExpeditionSnapshot, whose handler opens this screen.
        assertInstanceOf(ExpeditionMapScreen.class, client.screen);
        client.setScreen(null);
        // Neither action may send the player any text, such as an error message.
        assertEquals(List.of(), game.received());
    }

    private static List<Registry<?>> registries() throws IllegalAccessException {
        List<Registry<?>> all = new ArrayList<>();
        // Reads the public static fields of BuiltInRegistries and keeps each value that is a
        // registry.
        for (Field field : BuiltInRegistries.class.getFields()) if (field.get(null) instanceof Registry<?> registry) all.add(registry);
        return all;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String keyOf(Object value) throws IllegalAccessException {
        // Returns the first registry that knows the value, in the same form as the registered
        // lines; a value no registry knows becomes an unregistered line, which fails the
        // comparison.
        for (Registry registry : registries()) if (registry.getKey(value) != null) return registry.key().identifier() + " " + registry.getKey(value);
        return "unregistered " + value;
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("neroruins", path);
    }
}
