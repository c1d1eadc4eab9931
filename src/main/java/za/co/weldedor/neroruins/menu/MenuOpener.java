package za.co.weldedor.neroruins.menu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;

import za.co.weldedor.neroruins.NeroRuinsCommon;

/**
 * The shared routine behind every screen the mod can send a player to. It opens a menu
 * guardedly, so a menu that fails to open tells the player so instead of throwing out of the
 * caller.
 */
public final class MenuOpener {
    private MenuOpener() {}

    /** Guardedly {@link ServerPlayer#openMenu open the menu}, noting a failure in the log. */
    public static InteractionResult openOrConsume(ServerPlayer player, MenuProvider provider) {
        try {
            // An empty result means no menu opened. The interaction is still consumed and the
            // player is told, so the caller never falls through to another action.
            if (player.openMenu(provider).isPresent()) {
                return InteractionResult.SUCCESS;
            }
            player.sendSystemMessage(Component.translatable("gui.neroruins.menu_open_failed"));
            return InteractionResult.CONSUME;
        } catch (RuntimeException | LinkageError failure) {
            // Only the class names go to the log, not the throwable or its stack trace.
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Could not open menu {} ({})",
                    provider.getClass().getName(), failure.getClass().getName());
            try {
                // Closes any half-open container before messaging. This recovery has its own
                // catch, so a second failure is logged and never thrown to the caller.
                player.closeContainer();
                player.sendSystemMessage(Component.translatable("gui.neroruins.menu_open_failed"));
            } catch (RuntimeException | LinkageError recoveryFailure) {
                NeroRuinsCommon.LOGGER.warn(
                        "[NeroRuins] Could not recover after a menu failed to open ({})",
                        recoveryFailure.getClass().getName());
            }
            return InteractionResult.CONSUME;
        }
    }
}
