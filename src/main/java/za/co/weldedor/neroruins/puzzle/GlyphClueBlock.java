/*
 * A carved clue block with no behaviour of its own. Its only data is two block-state integers: a
 * position in the sequence and the glyph shown there.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** A carved slab showing one glyph at one position of a four-glyph sequence. */
public final class GlyphClueBlock extends Block {
    public static final MapCodec<GlyphClueBlock> CODEC = BlockCodecs.simple(GlyphClueBlock::new);
    /**
     * Position within the sequence, from 0 to 3.
     */
    public static final IntegerProperty INDEX = IntegerProperty.create("index", 0, 3);
    /**
     * Glyph value from 0 to 15, the same range GlyphSequence.valid accepts for each digit.
     */
    public static final IntegerProperty GLYPH = IntegerProperty.create("glyph", 0, 15);

    public GlyphClueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(INDEX, 0).setValue(GLYPH, 0));
    }

    @Override protected MapCodec<GlyphClueBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INDEX, GLYPH);
    }
}
