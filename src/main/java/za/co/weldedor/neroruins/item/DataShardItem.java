/*
 * A data shard item that names itself after the log it carries and, when used on the server, files
 * that log in the player's archive. The log id comes from the LOG_ID component, or from custom
 * data as a fallback. LogCatalog maps that id to a translation prefix, which drives both the item
 * name and the chat lines that show the log. ArchiveReading.record decides whether the reading is
 * new: new readings grant milestones and may consume the shard, while other results only show the
 * log again.
 */
package za.co.weldedor.neroruins.item;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.data.PlayerArchive;
import za.co.weldedor.neroruins.lore.ArchiveReading;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.registry.ModItems;

public final class DataShardItem extends Item {
    public DataShardItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        // When the id has no catalog prefix, the stack keeps the item's default name.
        return LogCatalog.translationPrefix(logId(stack))
                .map(prefix -> Component.translatable("item.neroruins.data_shard.named",
                        Component.translatable(prefix + ".title")))
                .orElseGet(() -> super.getName(stack));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // All archive changes and messages happen on the server; the client only receives the
        // SUCCESS result.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            String id = logId(stack);
            Optional<String> prefix = LogCatalog.translationPrefix(id);
            if (prefix.isEmpty()) {
                message(serverPlayer, Component.translatable("message.neroruins.shard.invalid"));
            } else {
                PlayerArchive archive = PlayerArchive.get(level.getServer());
                var result = ArchiveReading.record(
                        archive, serverPlayer.getUUID(), id, System.currentTimeMillis());
                // Both results store a new entry; CHAPTER_COMPLETED also announces the chapter's
                // codex title and grants the chapter milestone.
                if (result == ArchiveReading.Result.ARCHIVED
                        || result == ArchiveReading.Result.CHAPTER_COMPLETED) {
                    showLog(serverPlayer, prefix.get());
                    message(serverPlayer, Component.translatable("message.neroruins.shard.saved"));
                    if (result == ArchiveReading.Result.CHAPTER_COMPLETED) {
                        String chapter = LogCatalog.chapterOf(id).orElseThrow();
                        message(serverPlayer, Component.translatable("message.neroruins.codex.unlocked",
                                Component.translatable("codex.neroruins." + chapter + ".title")));
                        RuinMilestones.chapterComplete(serverPlayer, chapter);
                    }
                    // Called for every newly archived log, not only the player's first.
                    RuinMilestones.firstLog(serverPlayer);
                    // The shard is used up only when KEEP_SHARDS is off and the player lacks
                    // instabuild.
                    if (!NeroRuinsConfig.KEEP_SHARDS.get() && !serverPlayer.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                } else {
                    // Any other result still shows the log text but leaves the stack untouched.
                    showLog(serverPlayer, prefix.get());
                    message(serverPlayer, Component.translatable("message.neroruins.shard.duplicate"));
                }
            }
        }
        return InteractionResult.SUCCESS;
    }

    private static void showLog(ServerPlayer player, String prefix) {
        message(player, Component.translatable(prefix + ".title"));
        message(player, Component.translatable(prefix + ".speaker"));
        message(player, Component.translatable(prefix + ".body"));
    }

    private static void message(ServerPlayer player, Component text) {
        player.sendSystemMessage(text);
    }

    public static void setLogId(ItemStack stack, String id) {
        // Writes the typed component, which logId checks before any custom data.
        stack.set(ModItems.LOG_ID.get(), id);
    }

    static String logId(ItemStack stack) {
        String id = stack.get(ModItems.LOG_ID.get());
        if (id != null) return id;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Stored under neroruins:log_id. A stack with neither the LOG_ID component nor custom data
        // yields null, while custom data without the key yields an empty string.
        return data == null ? null : data.copyTag().getStringOr("neroruins:log_id", "");
    }
}
