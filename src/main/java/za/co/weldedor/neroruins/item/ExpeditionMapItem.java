/*
 * On server-side use, sends the player a snapshot built only from their own entries in the
 * expedition record, for display on the Expedition Map screen.
 */
package za.co.weldedor.neroruins.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.expedition.ExpeditionSnapshot;
import za.co.weldedor.neroruins.platform.Services;

public final class ExpeditionMapItem extends Item {
    public ExpeditionMapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            List<ExpeditionRecord.Discovery> own =
                    ExpeditionRecord.get(level.getServer()).export(serverPlayer.getUUID());
            // A false return from sendToPlayer is treated as the client being unable to receive
            // the snapshot, so a chat message points the player to the privacy export command
            // instead.
            if (!Services.NETWORK.sendToPlayer(serverPlayer, ExpeditionSnapshot.of(own))) {
                message(serverPlayer, Component.literal("The Expedition Map screen requires NeroRuins on your client. Your record can still be exported with /neroruins privacy export."));
            }
        }
        return InteractionResult.SUCCESS;
    }

    private static void message(ServerPlayer player, Component text) {
        player.sendSystemMessage(text);
    }
}
