/*
 * Holds one note of a resonance chord for players to read. INDEX says which pylon the note
 * describes, and TONE gives that pylon's target pitch; TONE is set during structure placement from
 * the same chord as the pylons.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

public final class ResonanceClueBlock extends Block {

    public static final MapCodec<ResonanceClueBlock> CODEC =
            BlockCodecs.simple(ResonanceClueBlock::new);
    /**
     * Both ranges follow PuzzleSeeds, so INDEX covers 0 to 3 and TONE covers 0 to 7. Changing
     * PYLONS or PITCHES changes the block's possible states.
     */
    public static final IntegerProperty INDEX = IntegerProperty.create("index", 0, PuzzleSeeds.PYLONS - 1);
    public static final IntegerProperty TONE = IntegerProperty.create("tone", 0, PuzzleSeeds.PITCHES - 1);

    public ResonanceClueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(INDEX, 0).setValue(TONE, 0));
    }

    @Override
    protected MapCodec<ResonanceClueBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INDEX, TONE);
    }
}
