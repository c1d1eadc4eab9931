/*
 * Adds an operator-only `/neroruins bench <structure> [samples]` command that tries to generate
 * one of this mod's structures at a grid of chunks around the caller. The structure is not placed
 * in the world. For each sample it times a single `generate` call, feeds the time into
 * `BenchStats` and, for valid starts, also the piece count and bounding-box spans. It then reports
 * timing and size figures in chat. Any runtime failure during a run is logged by exception class
 * only and turned into a failure reply.
 */
package za.co.weldedor.neroruins.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import za.co.weldedor.neroruins.NeroRuinsCommon;

public final class BenchCommands {
    private BenchCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(literal("neroruins")
            .then(literal("bench")
                .requires(operator())
                .then(argument("structure", ResourceKeyArgument.key(Registries.STRUCTURE))
                    .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(ruinStructureIds(context.getSource().getLevel()), builder))
                    .executes(context -> safely(context, BenchStats.DEFAULT_SAMPLES))
                    .then(argument("samples", IntegerArgumentType.integer(1, BenchStats.MAX_SAMPLES))
                        .executes(context -> safely(context, IntegerArgumentType.getInteger(context, "samples")))))));
    }

    static Predicate<CommandSourceStack> operator() {
        // Requires gamemaster permission level.
        return Commands.hasPermission(Commands.LEVEL_GAMEMASTERS);
    }

    static Iterable<Identifier> ruinStructureIds(ServerLevel level) {
        Set<Identifier> ids = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).keySet();
        // Sorting gives the suggestions a stable order.
        return ids.stream().filter(id -> "neroruins".equals(id.getNamespace())).sorted().toList();
    }

    private static int safely(CommandContext<CommandSourceStack> context, int samples) throws CommandSyntaxException {
        Holder.Reference<Structure> structure = ResourceKeyArgument.getStructure(context, "structure");
        CommandSourceStack source = context.getSource();
        // The argument accepts any structure key, so other namespaces are rejected here with a
        // failure message and result 0.
        if (!"neroruins".equals(structure.key().identifier().getNamespace())) {
            source.sendFailure(Component.translatable("command.neroruins.bench.not_ruin"));
            return 0;
        }
        try {
            return run(source, structure, samples);
        } catch (RuntimeException failure) {
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] /neroruins bench failed ({})", failure.getClass().getName());
            source.sendFailure(Component.translatable("command.neroruins.bench.failed"));
            return 0;
        }
    }

    private static int run(CommandSourceStack source, Holder.Reference<Structure> structure, int samples) {
        ServerLevel level = source.getLevel();
        String id = structure.key().identifier().toString();
        BlockPos origin = BlockPos.containing(source.getPosition());
        // The right shift by 4 turns block coordinates into chunk coordinates, flooring negative
        // values, so x = -1 gives chunk -1.
        int originX = origin.getX() >> 4;
        int originZ = origin.getZ() >> 4;
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        StructureTemplateManager templates = level.getStructureTemplateManager();
        // One climate sampler and one biome predicate are built before the loop and shared by
        // every sample.
        Climate.Sampler sampler = randomState.createClimateSampler(SamplerContext.EMPTY_UNCACHED);
        // Biomes are checked against the structure's own biome set.
        Predicate<Holder<Biome>> biomes = structure.value().biomes()::contains;
        long seed = level.getSeed();
        BenchStats stats = new BenchStats(samples);
        for (int i = 0; i < samples; i++) {
            int[] offset = BenchStats.offset(i, samples);
            ChunkPos chunk = new ChunkPos(originX + offset[0], originZ + offset[1]);
            // The timer covers only the generate call, not the stats bookkeeping after it.
            long began = System.nanoTime();
            StructureStart start = structure.value().generate(structure, level.dimension(), level.registryAccess(),
                generator, generator.getBiomeSource(), sampler, randomState, templates, seed, chunk, 0, level, biomes);
            stats.attempt(System.nanoTime() - began);
            // Invalid starts still count as attempts but add nothing to the size figures.
            if (start.isValid()) {
                BoundingBox box = start.getBoundingBox();
                stats.start(start.getPieces().size(), box.getXSpan(), box.getYSpan(), box.getZSpan());
            }
        }
        BenchStats.Result result = stats.result();
        source.sendSuccess(() -> Component.translatable("command.neroruins.bench.timing", id, result.attempts(),
            result.starts(), format(result.meanMillis()), format(result.p95Millis()), format(result.maxMillis())), false);
        // With no valid starts, the size line is replaced by a no-starts message.
        if (result.starts() == 0) {
            source.sendSuccess(() -> Component.translatable("command.neroruins.bench.no_starts"), false);
        } else {
            source.sendSuccess(() -> Component.translatable("command.neroruins.bench.size", format(result.meanPieces()),
                result.maxPieces(), result.maxSpanX(), result.maxSpanY(), result.maxSpanZ()), false);
        }
        // The command result is the number of valid starts, so a run with none returns 0.
        return result.starts();
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
