/*
 * Registers an operator-only command that takes a structure key, generates that structure's start
 * in the caller's chunk and places it into the world there. Before placing, it records the block
 * state and block entity at every position in the start's bounding box; afterwards it walks the
 * same box in the same order, counting changed blocks and marking each newly placed vault cache.
 * It then reports the ruin's centre, piece count and both counts. BenchCommands supplies the
 * operator check and the suggested ids.
 */
package za.co.weldedor.neroruins.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import za.co.weldedor.neroruins.vault.VaultCacheBlockEntity;

/**
 * Handles /neroruins gallery, which places one ruin at the caller for operators to look over. Its
 * vault caches are for demonstration: claims there credit no structure.
 */
public final class GalleryCommands {
    private GalleryCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Suggestions come from BenchCommands.ruinStructureIds, but a typed key is not limited to
        // them, which is why place checks the namespace.
        dispatcher.register(literal("neroruins")
            .then(literal("gallery")
                .requires(BenchCommands.operator())
                .then(argument("structure", ResourceKeyArgument.key(Registries.STRUCTURE))
                    .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(BenchCommands.ruinStructureIds(context.getSource().getLevel()), builder))
                    .executes(GalleryCommands::place))));
    }

    /**
     * The command's result is the number of changed blocks, and 0 when the key is refused, no
     * valid start forms, or nothing changed.
     */
    private static int place(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Holder.Reference<Structure> structure = ResourceKeyArgument.getStructure(context, "structure");
        CommandSourceStack source = context.getSource();
        String id = structure.key().identifier().toString();
        // The argument accepts any structure key, so other namespaces are refused here, as bench does.
        if (!"neroruins".equals(structure.key().identifier().getNamespace())) {
            source.sendFailure(Component.translatable("command.neroruins.gallery.not_ruin"));
            return 0;
        }
        ServerLevel level = source.getLevel();
        BlockPos origin = BlockPos.containing(source.getPosition());
        // Shifting right by 4 floors the block coordinate to its chunk, so x = 35 gives chunk 2
        // and x = -17 gives chunk -2.
        ChunkPos chunk = new ChunkPos(origin.getX() >> 4, origin.getZ() >> 4);
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        // The start is generated in the caller's chunk exactly as bench generates it.
        StructureStart start = structure.value().generate(structure, level.dimension(), level.registryAccess(),
            generator, generator.getBiomeSource(), randomState.createClimateSampler(SamplerContext.EMPTY_UNCACHED), randomState,
            level.getStructureTemplateManager(), level.getSeed(), chunk, 0, level, structure.value().biomes()::contains);
        // Nothing has been recorded or placed yet, so a failed start leaves the world as it was.
        if (!start.isValid()) {
            source.sendFailure(Component.translatable("command.neroruins.gallery.no_start", id));
            return 0;
        }
        BoundingBox box = start.getBoundingBox();
        // betweenClosed includes both corners and yields positions in the same order on each walk,
        // so the index in the second loop pairs each position with its entry in the two lists.
        // Only states and entities are stored, never the yielded positions, which the iterator
        // reuses.
        Iterable<BlockPos> inside = BlockPos.betweenClosed(new BlockPos(box.minX(), box.minY(), box.minZ()),
            new BlockPos(box.maxX(), box.maxY(), box.maxZ()));
        // What stood there before, so the report counts only the blocks the ruin changed and marks
        // only the caches it placed.
        List<BlockState> before = new ArrayList<>();
        List<BlockEntity> entitiesBefore = new ArrayList<>();
        for (BlockPos pos : inside) {
            before.add(level.getBlockState(pos));
            entitiesBefore.add(level.getBlockEntity(pos));
        }
        // Placing runs the structure processors on every block, which seed the puzzles.
        start.placeInChunk(level, level.structureManager(), generator, level.getRandom(), box, chunk);
        int blocks = 0;
        int caches = 0;
        int index = 0;
        for (BlockPos pos : inside) {
            // Block states are shared instances, so a reference comparison is enough to tell a
            // changed state.
            if (level.getBlockState(pos) != before.get(index)) blocks++;
            // A cache that stood there before is the same object after placing and is left
            // unmarked; only caches the ruin put down become demonstration-only.
            if (level.getBlockEntity(pos) instanceof VaultCacheBlockEntity cache && cache != entitiesBefore.get(index)) {
                cache.demonstrationOnly();
                caches++;
            }
            index++;
        }
        // Copied into locals that are never reassigned so the lambdas passed to sendSuccess can
        // capture them.
        int placed = blocks;
        int demonstration = caches;
        BlockPos at = box.getCenter();
        source.sendSuccess(() -> Component.translatable("command.neroruins.gallery.placed", id, at.getX(), at.getY(), at.getZ(),
            start.getPieces().size(), placed, demonstration), false);
        // The start was valid, but every block in the box already matched what the ruin would
        // place.
        if (placed == 0) {
            source.sendSuccess(() -> Component.translatable("command.neroruins.gallery.no_blocks"), false);
        }
        // The count of changed blocks is also the command's result, so command blocks and execute
        // store can read it.
        return placed;
    }
}
