/*
 * Rewrites puzzle blocks while a structure template is placed, so each placed ruin gets its own
 * solution derived from the world seed. PuzzleSeeds supplies the numbers. Glyph and chord
 * sequences are keyed by the placement origin, so every clue, lock and pylon in one placed
 * template agrees. Ballast targets, conduit turns and starting pitches are keyed by each block's
 * own position. The processor holds no state.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class PuzzleSeedProcessor implements StructureProcessor {

    /**
     * Holds no state, so one instance serves every template, and the unit codec writes no fields
     * and always decodes to this instance.
     */
    public static final PuzzleSeedProcessor INSTANCE = new PuzzleSeedProcessor();
    public static final MapCodec<PuzzleSeedProcessor> CODEC = MapCodec.unit(INSTANCE);

    private PuzzleSeedProcessor() {
    }

    static StructureTemplate.StructureBlockInfo seed(
            LevelReader level,
            BlockPos anchor,
            StructureTemplate.StructureBlockInfo current
    ) {
        if (current == null) {
            return null;
        }
        // Only a WorldGenLevel exposes the world seed; any other reader falls back to 0, and the
        // puzzle then depends on positions alone.
        long seed = level instanceof WorldGenLevel generating ? generating.getSeed() : 0L;
        BlockState state = current.state();
        BlockState result = state;
        CompoundTag nbt = current.nbt();

        if (state.getBlock() instanceof BallastPlateBlock) {
            result = state.setValue(BallastPlateBlock.TARGET,
                    BallastPuzzle.target(seed, current.pos().asLong()));
        } else if (state.getBlock() instanceof GlyphClueBlock) {
            // Each clue shows the glyph at its own INDEX in the sequence. The lock below builds
            // the sequence from the same seed and anchor, so clues and lock agree.
            int[] sequence = PuzzleSeeds.glyphSequence(seed, anchor.asLong());
            result = state.setValue(GlyphClueBlock.GLYPH, sequence[state.getValue(GlyphClueBlock.INDEX)]);
        } else if (state.getBlock() instanceof GlyphLockBlock) {
            // Editing a copy leaves the template's own tag untouched for later placements; the id
            // names the block entity the tag is loaded into.
            nbt = nbt == null ? new CompoundTag() : nbt.copy();
            nbt.putString("id", "neroruins:glyph_lock");
            ListTag sequence = new ListTag();
            for (int glyph : PuzzleSeeds.glyphSequence(seed, anchor.asLong())) {
                sequence.add(IntTag.valueOf(glyph));
            }
            nbt.put("sequence", sequence);
        } else if (state.getBlock() instanceof ConduitBlock) {
            Direction facing = state.getValue(ConduitBlock.FACING);
            // Straight conduits get 1 or 3 quarter turns and corners get 1 to 3, so each conduit
            // turns at least once. POWERED is cleared so the scrambled circuit starts unpowered.
            int turns = PuzzleSeeds.conduitTurns(seed, current.pos().asLong(),
                    state.getValue(ConduitBlock.CORNER));
            for (int turn = 0; turn < turns; turn++) {
                facing = facing.getClockWise();
            }
            result = state.setValue(ConduitBlock.FACING, facing).setValue(ConduitBlock.POWERED, false);
        } else if (state.getBlock() instanceof ResonancePylonBlock) {
            // The target comes from the chord at the pylon's INDEX, matching the clue with the
            // same INDEX. The starting pitch is chosen to differ from that target, so no pylon
            // starts solved.
            int target = PuzzleSeeds.chord(seed, anchor.asLong())[state.getValue(ResonancePylonBlock.INDEX)];
            result = state
                    .setValue(ResonancePylonBlock.TARGET, target)
                    .setValue(ResonancePylonBlock.PITCH, PuzzleSeeds.startPitch(
                            seed, current.pos().asLong(), target));
        } else if (state.getBlock() instanceof ResonanceClueBlock) {
            result = state.setValue(ResonanceClueBlock.TONE,
                    PuzzleSeeds.chord(seed, anchor.asLong())[state.getValue(ResonanceClueBlock.INDEX)]);
        } else {
            // Blocks that are not puzzle blocks pass through unchanged.
            return current;
        }
        return new StructureTemplate.StructureBlockInfo(current.pos(), result, nbt);
    }

    @Override
    public StructureTemplate.StructureBlockInfo processBlock(
            LevelReader level,
            BlockPos origin,
            BlockPos reference,
            BlockPos templateRelative,
            StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings settings
    ) {
        return seed(level, origin, current);
    }

    @Override
    public MapCodec<PuzzleSeedProcessor> codec() {
        return CODEC;
    }
}
