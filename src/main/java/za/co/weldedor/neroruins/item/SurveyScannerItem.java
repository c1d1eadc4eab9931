/*
 * On server-side use, looks up the nearest ruin from the player's block, then shows the ruin's
 * family and a bearing on the action bar, or a no-signal message when none is found. Each use
 * starts a ten-second cooldown.
 */
package za.co.weldedor.neroruins.item;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import za.co.weldedor.neroruins.expedition.Bearing;
import za.co.weldedor.neroruins.expedition.RuinLocator;

/** Reports only the family and bearing, never an exact settlement coordinate. */
public final class SurveyScannerItem extends Item {
    /**
     * 20 ticks per second times 10 seconds gives 200 ticks.
     */
    public static final int COOLDOWN_TICKS = 20 * 10;

    public SurveyScannerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level instanceof ServerLevel serverLevel) {
            // The cooldown is set before the search, so it applies whether or not a ruin is found.
            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            // Bearing receives the x and z offsets from the player's block to the ruin; for
            // example, a ruin 100 blocks east and 30 blocks north gives 100 and -30.
            Component reading = RuinLocator.nearest(serverLevel, serverPlayer.blockPosition(),
                            found -> false)
                    .map(found -> Component.translatable("message.neroruins.scanner.signal",
                            Component.translatable("family.neroruins." + found.family()),
                            Bearing.describe(found.x() - serverPlayer.getBlockX(),
                                    found.z() - serverPlayer.getBlockZ())))
                    .orElseGet(() -> Component.translatable("message.neroruins.scanner.none"));
            // Sent as an action-bar packet rather than as a chat message.
            serverPlayer.connection.send(new ClientboundSetActionBarTextPacket(reading));
        }
        return InteractionResult.SUCCESS;
    }
}
