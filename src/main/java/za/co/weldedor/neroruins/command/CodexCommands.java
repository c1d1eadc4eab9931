/*
 * Registers the player-facing `/neroruins` commands and also registers the gallery and bench
 * commands. It opens the Codex by sending a snapshot of the player's saved log ids, shows a
 * chapter once `LogCatalog` reports it complete, and reads a single saved log as translated chat
 * lines. It also writes a personal data export. Every reader and the export look up the calling
 * player's UUID in the server's `PlayerArchive`, and the export also uses `ClaimLedger` and
 * `ExpeditionRecord`. Each command fails unless the source is a player.
 */
package za.co.weldedor.neroruins.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.data.ArchiveExport;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.data.PlayerArchive;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.network.CodexSnapshot;
import za.co.weldedor.neroruins.platform.Services;

public final class CodexCommands {
    private CodexCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        GalleryCommands.register(dispatcher);
        BenchCommands.register(dispatcher);
        // Both trees start with the same literal, and Brigadier merges them into one `neroruins`
        // node.
        dispatcher.register(literal("neroruins")
            .then(literal("codex")
                .executes(context -> list(context.getSource().getPlayerOrException()))
                .then(literal("chapter")
                    .then(argument("chapter", StringArgumentType.word())
                        .executes(context -> chapter(
                            context.getSource().getPlayerOrException(),
                            StringArgumentType.getString(context, "chapter")
                        ))))
                .then(argument("log", StringArgumentType.greedyString())
                    .executes(context -> read(context.getSource().getPlayerOrException(), StringArgumentType.getString(context, "log"))))));
        dispatcher.register(literal("neroruins")
            .then(literal("privacy")
                .then(literal("export")
                    .executes(context -> export(context.getSource().getPlayerOrException())))));
    }

    private static int export(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        try {
            // The export is written under the world's root folder and bundles the archive, claims,
            // reservations and expedition data for this player's UUID.
            Path path = ArchiveExport.write(server.getWorldPath(LevelResource.ROOT), player.getUUID(),
                PlayerArchive.get(server).export(player.getUUID()), ClaimLedger.get(server).export(player.getUUID()),
                ClaimLedger.get(server).exportReservations(player.getUUID()), ExpeditionRecord.get(server).export(player.getUUID()));
            message(player, Component.translatable("message.neroruins.export.saved", path.toString()));
            return 1;
        } catch (IOException failure) {
            // Only the exception class is logged, and the player gets a generic failure message.
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Personal data export failed ({})", failure.getClass().getName());
            message(player, Component.translatable("message.neroruins.export.failed"));
            return 0;
        }
    }

    private static int list(ServerPlayer player) {
        Map<String, Long> saved = PlayerArchive.get(player.level().getServer()).export(player.getUUID());
        // The saved ids alone are sent as the snapshot.
        return openCodex(saved.keySet(), snapshot -> Services.NETWORK.sendToPlayer(player, snapshot), text -> message(player, text));
    }

    static int openCodex(Set<String> saved, Predicate<CodexSnapshot> send, Consumer<Component> feedback) {
        // A false result from send makes the player get a text reply pointing to the export
        // command instead of the screen.
        if (send.test(CodexSnapshot.fromArchive(saved))) {
            return 1;
        }
        feedback.accept(Component.literal("The Codex screen requires NeroRuins on your client. "
            + "Your archive can still be exported with /neroruins privacy export."));
        return 0;
    }

    private static int chapter(ServerPlayer player, String chapter) {
        Map<String, Long> saved = PlayerArchive.get(player.level().getServer()).export(player.getUUID());
        // The chapter is locked unless LogCatalog reports it complete for this player's saved ids.
        if (!LogCatalog.chapterComplete(chapter, saved.keySet())) {
            message(player, Component.translatable("message.neroruins.codex.chapter_locked"));
            return 0;
        }
        // The translation keys are built directly from the chapter word the player typed.
        message(player, Component.translatable("codex.neroruins." + chapter + ".title"));
        message(player, Component.translatable("codex.neroruins." + chapter + ".body"));
        return 1;
    }

    private static int read(ServerPlayer player, String id) {
        Optional<String> prefix = LogCatalog.translationPrefix(id);
        // An unknown id and a log this player has not saved get the same reply, so the reply does
        // not show which case applied.
        if (prefix.isEmpty() || !PlayerArchive.get(player.level().getServer()).contains(player.getUUID(), id)) {
            message(player, Component.translatable("message.neroruins.codex.unavailable"));
            return 0;
        }
        message(player, Component.translatable(prefix.get() + ".title"));
        message(player, Component.translatable(prefix.get() + ".speaker"));
        message(player, Component.translatable(prefix.get() + ".body"));
        return 1;
    }

    private static void message(ServerPlayer player, Component text) {
        player.sendSystemMessage(text);
    }
}
