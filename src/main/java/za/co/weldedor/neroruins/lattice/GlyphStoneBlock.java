/*
 * Defines a block whose only state is an integer glyph property, defaulting to glyph 0, with its
 * codec built from the properties constructor.
 */
package za.co.weldedor.neroruins.lattice;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A stone carrying one of sixteen glyphs (0-15) as a block state.
 */
public final class GlyphStoneBlock extends Block {

    public static final MapCodec<GlyphStoneBlock> CODEC = BlockCodecs.simple(GlyphStoneBlock::new);

    /** The number of distinct glyphs. */
    public static final int GLYPHS = 16;

    /**
     * Both bounds are inclusive, so 0 to GLYPHS - 1 gives exactly sixteen values.
     */
    public static final IntegerProperty GLYPH = IntegerProperty.create("glyph", 0, GLYPHS - 1);

    public GlyphStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The Block constructor has already built the state definition, so any() carries GLYPH
        // here.
        registerDefaultState(stateDefinition.any().setValue(GLYPH, 0));
    }

    @Override
    protected MapCodec<GlyphStoneBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, GLYPH is absent from every state and setValue in the constructor fails.
        builder.add(GLYPH);
    }
}
