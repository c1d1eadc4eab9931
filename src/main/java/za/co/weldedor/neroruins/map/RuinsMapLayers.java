/*
 * Holds the identifiers of the ruins map layers and their icons, all in the "neroruins" namespace.
 * It also builds the provider, backed by the server data source, that register hands to the map
 * core.
 */
package za.co.weldedor.neroruins.map;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.nerolandcore.map.MapLayerRegistry;

/**
 * Registers the ruins layers with the map core. Registration failures, including a missing map
 * core, are logged and otherwise ignored.
 */
public final class RuinsMapLayers {

    private static final Logger LOGGER = LoggerFactory.getLogger("NeroRuins/Map");

    /** Discovered ruins. */
    public static final Identifier RUINS = id("ruins");
    static final Identifier ICON_RUIN = id("ruin");
    /**
     * Icon used instead of ICON_RUIN for ruins with a claim within 96 blocks.
     */
    static final Identifier ICON_CLAIMED = id("vault_claimed");

    public static final Identifier EXPEDITION_TARGET = id("expedition_target");
    /**
     * The target layer and its icon share the same identifier path.
     */
    static final Identifier ICON_EXPEDITION_TARGET = id("expedition_target");

    private RuinsMapLayers() {
    }

    public static void register() {
        try {
            MapLayerRegistry.register(new RuinsMapLayerProvider(RuinsMapSource.SERVER));
        } catch (RuntimeException | LinkageError e) {
            // Only the simple class name of the error is logged, without its message or stack
            // trace.
            LOGGER.warn("NeroRuins map layers not registered ({})", e.getClass().getSimpleName());
        }
    }

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("neroruins", path);
    }
}
