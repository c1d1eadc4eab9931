// Stand-in for the game's block behaviour base (net.minecraft.world.level.block.state.BlockBehaviour).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }
    protected abstract MapCodec<? extends Block> codec();
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    /**
     * The game's base class gives a full cube here and MODEL below, whatever the properties; air
     * gets its empty shape and INVISIBLE from its own block class instead.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.isAir ? Shapes.empty() : Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty(); }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected RenderShape getRenderShape(BlockState state) { return properties.isAir ? RenderShape.INVISIBLE : RenderShape.MODEL; }

    public static class Properties {
        /**
         * In the game the map colour is a function of the block state, not one fixed value.
         */
        public MapColor mapColor = MapColor.NONE;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public float destroyTime, explosionResistance;
        public boolean requiresCorrectToolForDrops, hasCollision = true, canOcclude = true, noLootTable, isAir;
        public ResourceKey<Block> id;

        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor color) { mapColor = color; return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties strength(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; this.explosionResistance = Math.max(0, explosionResistance); return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
    }
}
