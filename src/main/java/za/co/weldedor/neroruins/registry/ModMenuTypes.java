/*
 * Registers the menu types for the log terminal, vault cache and glyph lock screens under
 * neroruins. Each type pairs a menu constructor with the vanilla feature flag set, and the
 * registrations run when init() loads the class.
 */
package za.co.weldedor.neroruins.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.puzzle.GlyphLockMenu;
import za.co.weldedor.neroruins.terminal.LogTerminalMenu;
import za.co.weldedor.neroruins.vault.VaultCacheMenu;

public final class ModMenuTypes {
    private ModMenuTypes() {}

    private static final RegistrationProvider<MenuType<?>> TYPES =
            Services.REGISTRATION.provider(Registries.MENU, "neroruins");

    /**
     * MenuType calls the constructor reference to build the menu from a container id and the
     * player inventory. VANILLA_SET keeps the type from being gated behind an optional feature
     * flag.
     */
    public static final RegistrationProvider.RegistryEntry<MenuType<LogTerminalMenu>> LOG_TERMINAL =
            TYPES.register("log_terminal", key -> new MenuType<>(LogTerminalMenu::new, FeatureFlags.VANILLA_SET));
    public static final RegistrationProvider.RegistryEntry<MenuType<VaultCacheMenu>> VAULT_CACHE =
            TYPES.register("vault_cache", key -> new MenuType<>(VaultCacheMenu::new, FeatureFlags.VANILLA_SET));
    public static final RegistrationProvider.RegistryEntry<MenuType<GlyphLockMenu>> GLYPH_LOCK =
            TYPES.register("glyph_lock", key -> new MenuType<>(GlyphLockMenu::new, FeatureFlags.VANILLA_SET));

    /** Loads the class so the static registrations above run. */
    public static void init() { }
}
