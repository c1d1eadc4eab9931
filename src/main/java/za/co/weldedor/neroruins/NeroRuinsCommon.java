package za.co.weldedor.neroruins;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.data.RuinPlayerData;
import za.co.weldedor.neroruins.link.RuinsLinkModule;
import za.co.weldedor.neroruins.map.RuinsMapLayers;
import za.co.weldedor.neroruins.progression.QuestHooks;
import za.co.weldedor.neroruins.registry.ModBlockEntities;
import za.co.weldedor.neroruins.registry.ModBlocks;
import za.co.weldedor.neroruins.registry.ModCreativeTab;
import za.co.weldedor.neroruins.registry.ModEntities;
import za.co.weldedor.neroruins.registry.ModItems;
import za.co.weldedor.neroruins.registry.ModLootConditions;
import za.co.weldedor.neroruins.registry.ModMenuTypes;
import za.co.weldedor.neroruins.registry.ModWorldgen;
import za.co.weldedor.neroruins.telemetry.NeroRuinsTelemetry;

/**
 * The setup every loader's start shares, and the mod's logger.
 */
public final class NeroRuinsCommon {
    public static final Logger LOGGER = LoggerFactory.getLogger("NeroRuins");

    private NeroRuinsCommon() {
    }

    /**
     * Runs first in every start: config, registries, then the hooks other mods reach the ruins
     * through.
     */
    public static void init() {
        NeroRuinsConfig.init();
        // Telemetry reads its setting from the config just loaded, and starts before the steps
        // below so a failure in them can still be reported.
        NeroRuinsTelemetry.start();

        // Registry factories run as each class loads, and some read other entries with get():
        // blocks come before the block entities and block items built on them, and items before
        // the creative tab that lists them.
        ModBlocks.init();
        ModBlockEntities.init();
        ModItems.init();
        ModCreativeTab.init();
        ModEntities.init();
        ModMenuTypes.init();
        ModLootConditions.init();
        // Also loads the structure processors.
        ModWorldgen.init();
        // Attributes are keyed by the entity types registered above.
        ModEntities.registerEntitySupport();

        RuinPlayerData.init();
        RuinsLinkModule.init();
        RuinsMapLayers.register();
        QuestHooks.init();
    }
}
